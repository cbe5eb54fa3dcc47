/*
 * Unchecked wrapper for I/O failures. The IOException constructor keeps the cause's message as
 * this exception's message and keeps the cause itself.
 */
package com.pelvavik.common.exception;

import java.io.IOException;

/**
 * 入出力例外を非チェック例外として投げるためのラッパーです。
 */
public class IORuntimeException extends RuntimeException {

	private static final long serialVersionUID = -2385730194877207165L;

	public IORuntimeException(IOException e) {
		super(e.getMessage(), e);
	}

	public IORuntimeException(String msg) {
		super(msg);
	}
}
