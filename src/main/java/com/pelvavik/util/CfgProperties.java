/*
 * Reads values from the "config" resource bundle, loaded once when the class initialises. A
 * missing key gives null rather than an exception, and getArray splits a value on commas without
 * trimming.
 */
package com.pelvavik.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CfgProperties {

	private static final String RESOURCE_NAME = "config";

	private static ResourceBundle bundle = ResourceBundle.getBundle(RESOURCE_NAME);

	private CfgProperties() {}

	public static final String get(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	public static final String[] getArray(String key) {
		String props = get(key);
		if (props == null) {
			return null;
		}

		return props.split(",");
	}

}
