/*
 * Portable Windows layout that keeps app data beside the program: both methods return the
 * launch4j.exedir system property, or "." when it is unset, followed by a separator.
 */
package com.pelvavik.common.io;

/**
 * ポータブル版のディレクトリ構成です
 *
 */
public class WindowsDirResolver extends DirResolver {
	
	protected String appName;
	
	public WindowsDirResolver(String appName) {
		this.appName = appName;
	}

	@Override
	public String getAppDataDir() {
		return getApplicationDir();
	}

	@Override
	public String getApplicationDir() {
		String s = System.getProperty("launch4j.exedir");
		return (s == null ? "." : s)  + FILE_SEPARATOR;
	}
}
