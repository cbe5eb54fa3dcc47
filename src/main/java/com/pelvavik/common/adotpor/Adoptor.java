/*
 * Generic callback that takes one value of type T and returns nothing.
 */
package com.pelvavik.common.adotpor;

/**
 * 値を1つ受け取るコールバックです。
 */
public interface Adoptor<T> {

	void exec(T t);
}
