/*
 * A Macro bound to a file plus a display name, which toString writes as one quoted,
 * comma-separated record.
 */
package com.pelvavik.macro;

import java.io.File;

/**
 * ユーザー定義マクロ(名前付きのファイルマクロ)
 */
public class UserDefMacro extends Macro {

	private String name;

	public UserDefMacro(File file) {
		super(file);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * userdefmacro.conf の 1 行(名前, パス, 予備)です。
	 */
	@Override
	public String toString() {
		return quote(name) + "," + quote(file == null ? null : file.getAbsolutePath()) + "," + quote(null) + "\r\n";
	}

	/**
	 * Doubles embedded quotes and wraps the text in quotes, so a"b becomes "a""b" and null becomes
	 * an empty quoted field.
	 */
	private static String quote(String s) {
		return "\"" + (s == null ? "" : s.replace("\"", "\"\"")) + "\"";
	}
}
