/*
 * Static file-system helpers for macros, all taking paths as strings: existence and type checks,
 * directory listings, whole-file read and write with a named charset, and renaming within one
 * directory.
 */
package com.pelvavik.macro.ifs;

import com.pelvavik.common.util.CharsetUtil;
import com.pelvavik.common.util.FileUtil;

import java.io.File;
import java.io.FileFilter;

public class IOFunctions {

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	public static boolean isFile(String path) {
		return new File(path).isFile();
	}

	public static boolean isDirectory(String path) {
		return new File(path).isDirectory();
	}

	public static File[] listFiles(final String directory) {
		return listFiles(directory, null);
	}

	/**
	 * type is matched case-insensitively: "file" keeps files, "directory" keeps directories, and
	 * null or any other value keeps every entry, so "FILE" lists files only. File.listFiles
	 * returns null when the directory cannot be listed.
	 */
	public static File[] listFiles(final String directory, final String type) {
		final String typeL = type == null ? null : type.toLowerCase();
		return new File(directory).listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				if ("file".equals(typeL)) {
					return pathname.isFile();
				}
				if ("directory".equals(typeL)) {
					return pathname.isDirectory();
				}
				return true;
			}
		});
	}

	public static String[] listFileNames(String directory) {
		return listFileNames(directory, null);
	}

	/**
	 * Returns bare names without the directory, in listFiles order; a null listing makes
	 * files.length throw NullPointerException.
	 */
	public static String[] listFileNames(String directory, String type) {
		File[] files = listFiles(directory, type);
		String[] ret = new String[files.length];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = files[i].getName();
		}
		return ret;
	}

	public static void write(String path, String content, String charset) {
		FileUtil.write(content, path, CharsetUtil.convertSJIS(charset));
	}

    public static String read(String path, String charset) {
        return FileUtil.readAll(new File(path), CharsetUtil.convertSJIS(charset));
    }

	/**
	 * Both names resolve inside the same directory; failure shows as a false return, not an
	 * exception.
	 */
	public static boolean rename(String directory, String before, String after) {
		File oldFile = new File(directory, before);
		File newFile = new File(directory, after);
		return oldFile.renameTo(newFile);
	}
}
