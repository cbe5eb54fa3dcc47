/*
 * Unchecked exception that marks an error which may be ignored; its four constructors only forward
 * an optional message and cause to RuntimeException.
 */
package com.pelvavik.common.exception;

/**
 * 無視してよい例外です
 *
 */
public class IgnorableException extends RuntimeException {
	private static final long serialVersionUID = 2477932495946568005L;

	public IgnorableException() {
		super();
	}
	public IgnorableException(Exception e) {
		super(e);
	}
	public IgnorableException(String msg, Exception e) {
		super(msg, e);
	}
	
	public IgnorableException(String msg) {
		super(msg);
	}

}
