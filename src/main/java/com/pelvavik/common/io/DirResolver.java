/*
 * Abstract source of two folders that subclasses supply. Each instance reads the file separator
 * and the user's home folder from system properties when it is created.
 */
package com.pelvavik.common.io;

/**
 * アプリケーションのフォルダを決める基底クラスです。
 */
public abstract class DirResolver {

	protected final String FILE_SEPARATOR = System.getProperty("file.separator");

	protected final String USER_DIR = System.getProperty("user.home");

	public abstract String getAppDataDir();

	public abstract String getApplicationDir();
}
