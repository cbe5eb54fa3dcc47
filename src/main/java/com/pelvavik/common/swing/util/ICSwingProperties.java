/*
 * Loads the icswing resource bundle once, when the class initialises, and returns its strings,
 * giving null instead of an exception for a missing key.
 */
package com.pelvavik.common.swing.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 共通 Swing 部品の文言(icswing.properties)を読みます。
 */
public class ICSwingProperties {

	private static final ResourceBundle bundle = ResourceBundle.getBundle("icswing");

	private ICSwingProperties() {
	}

	public static String get(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
