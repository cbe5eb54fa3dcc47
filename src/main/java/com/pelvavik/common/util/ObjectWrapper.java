/*
 * Mutable holder whose volatile field lets a value set on one thread be seen on others.
 */
package com.pelvavik.common.util;

/**
 * 無名クラスやスレッドの間で受け渡す値の入れ物です。
 */
public class ObjectWrapper<T> {

	public volatile T val;

	public ObjectWrapper() {
	}

	public ObjectWrapper(T val) {
		this.val = val;
	}
}
