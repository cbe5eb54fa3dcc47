/*
 * Unchecked exception for failed date operations that adds no state and hands its message, its
 * cause, or both to RuntimeException.
 */
package com.pelvavik.common.exception;

public class DateOperationException extends RuntimeException{
	
	private static final long serialVersionUID = 1951071079527287856L;

	public DateOperationException(String message, Throwable cause) {
		super(message, cause);
	}

	public DateOperationException(String message) {
		super(message);
	}

	public DateOperationException(Throwable cause) {
		super(cause);
	}

}
