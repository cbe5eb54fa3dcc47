/*
 * macOS layout: app data goes in Library/Application Support/appName under USER_DIR with a
 * trailing separator, and the application directory is always the relative "./".
 */
package com.pelvavik.common.io;

public class MacDirResolver extends DirResolver {
	
	protected String appName;
	
	public MacDirResolver(String appName) {
		this.appName = appName;
	}

	@Override
	public String getAppDataDir() {
		return USER_DIR + "/Library/Application Support/" + appName + FILE_SEPARATOR;
	}

	@Override
	public String getApplicationDir() {
		return "./";
	}
}
