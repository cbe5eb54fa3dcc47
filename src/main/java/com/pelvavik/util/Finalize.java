/*
 * Single-method callback interface for work run as cleanup processing.
 */
package com.pelvavik.util;

public interface Finalize {
	
	/**
	 * final句処理として実行する。
	 */
	public void run();

}
