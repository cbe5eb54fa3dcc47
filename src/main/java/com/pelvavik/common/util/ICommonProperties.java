/*
 * Looks up text in the "icommon" resource bundle, which is loaded once when the class initializes.
 * A missing key returns null instead of throwing.
 */
package com.pelvavik.common.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 共通部品の文言(icommon.properties)を読みます。
 */
public class ICommonProperties {

	private static final ResourceBundle bundle = ResourceBundle.getBundle("icommon");

	private ICommonProperties() {
	}

	public static String get(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
