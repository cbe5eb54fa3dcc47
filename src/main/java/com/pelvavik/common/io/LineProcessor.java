/*
 * Base for per-line callbacks; subclasses can set param, which getParam exposes.
 */
package com.pelvavik.common.io;

/**
 * 読み取った行を処理します。
 *
 */
abstract public class LineProcessor {
	
	protected Object param;
	public abstract boolean process(String line);
	public Object getParam() {
		return param;
	}
	
}
