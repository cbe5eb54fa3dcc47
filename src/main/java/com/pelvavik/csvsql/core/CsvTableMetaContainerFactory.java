/*
 * Builds one shared CsvTableMetaContainer, through its no-arg constructor, from the registered
 * class on the first getContainer call. setContainerClass must be called first. Registering a new
 * class drops the cached instance, so the next call builds one of the new class.
 */
package com.pelvavik.csvsql.core;

/**
 * 登録されたクラスの {@link CsvTableMetaContainer} を生成して返す
 */
public class CsvTableMetaContainerFactory {

	private static Class<? extends CsvTableMetaContainer> containerClass;

	private static CsvTableMetaContainer container;

	public static synchronized void setContainerClass(Class<? extends CsvTableMetaContainer> clazz) {
		containerClass = clazz;
		container = null;
	}

	/**
	 * 登録されたクラスのインスタンス(最初の呼び出しで生成)
	 */
	public static synchronized CsvTableMetaContainer getContainer() {
		if (container == null) {
			try {
				// Both methods lock on the class, so only one instance is created per
				// registration. Any reflective failure, such as a missing no-arg constructor, is
				// rethrown unchecked.
				container = containerClass.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}
		return container;
	}
}
