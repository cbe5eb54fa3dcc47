package com.pelvavik.common.util;

public class ObjectUtil {

	private ObjectUtil() {
	}

	/**
	 * null か、文字列にすると空になる値なら true を返します。
	 */
	public static boolean isEmpty(Object o) {
		return o == null || o.toString().isEmpty();
	}

	/**
	 * 文字列にして返します。null は空文字になります(null のセルは空のデータです)。
	 */
	public static String toString(Object o) {
		return o == null ? "" : o.toString();
	}
}
