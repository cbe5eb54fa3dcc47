/*
 * Reads values from the product resource bundle, loaded once when the class is initialized, and
 * returns null for an absent key instead of throwing.
 */
package com.pelvavik.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 製品情報(product.properties)を読みます。
 */
public class ProductProperties {

	private static final ResourceBundle bundle = ResourceBundle.getBundle("product");

	private ProductProperties() {
	}

	public static String get(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
