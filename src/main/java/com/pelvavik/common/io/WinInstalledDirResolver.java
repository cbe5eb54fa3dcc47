/*
 * Installed Windows layout: app data goes in an appName folder under the directory in the APPDATA
 * environment variable. The application directory is the launch4j.exedir system property, or "."
 * when that property is unset, followed by a separator.
 */
package com.pelvavik.common.io;

/**
 * インストール版のディレクトリ構成です
 *
 */
public class WinInstalledDirResolver extends DirResolver {
	
	protected String appName;
	
	public WinInstalledDirResolver(String appName) {
		this.appName = appName;
	}

	@Override
	public String getAppDataDir() {
		return System.getenv("APPDATA") + FILE_SEPARATOR + appName + FILE_SEPARATOR;
	}

	@Override
	public String getApplicationDir() {
		String s = System.getProperty("launch4j.exedir");
		return (s == null ? "." : s)  + FILE_SEPARATOR;
	}
}
