/*
 * Holds an int that code inside an anonymous class can change.
 */
package com.pelvavik.common.util;

/**
 * 無名クラスの中から書き換えられる int です。
 */
public class IntWrapper {

	public int val;

	public IntWrapper(int val) {
		this.val = val;
	}
}
