/*
 * Reads strings from the application resource bundle, which is loaded when the class initialises,
 * and returns null for missing keys. Other methods fill MessageFormat placeholders or split a
 * value on commas.
 */
package com.pelvavik.common.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * アプリケーションの文言(application.properties)を読みます。
 */
public class AppProperties {

	private static final ResourceBundle bundle = ResourceBundle.getBundle("application");

	private AppProperties() {
	}

	public static String get(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	/**
	 * {0} などを args で埋めます(MessageFormat)。
	 */
	public static String get(String key, Object... args) {
		// A call with only a key binds to get(String), not to this overload. Single quotes in the
		// text act as MessageFormat escapes.
		String prop = get(key);
		return prop == null ? null : MessageFormat.format(prop, args);
	}

	/**
	 * カンマ区切りの値を配列にします。
	 */
	public static String[] getArray(String key) {
		String prop = get(key);
		// Parts are not trimmed, so "a, b" gives "a" and " b".
		return prop == null ? null : prop.split(",");
	}
}
