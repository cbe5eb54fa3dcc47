/*
 * Reads a field by name, private ones included, by searching the target's class and then each
 * superclass up to Object.
 */
package com.pelvavik.common.util;

import java.lang.reflect.Field;

public class ReflectionUtil {

	private ReflectionUtil() {
	}

	/**
	 * 非公開を含むフィールドの値を、スーパークラスまでさかのぼって読みます。
	 */
	public static <T> T get(Object target, String fieldName, Class<T> type) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(fieldName);
				f.setAccessible(true);
				// type.cast throws ClassCastException when the value is not of the requested type.
				// A null field value comes back as null.
				return type.cast(f.get(target));
			} catch (NoSuchFieldException e) {
				// スーパークラスを探す
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		// Reached only when no class in the chain declares the field.
		throw new RuntimeException("no such field: " + fieldName);
	}
}
