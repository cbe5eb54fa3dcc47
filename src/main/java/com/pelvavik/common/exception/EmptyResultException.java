/*
 * Unchecked exception that signals an empty result; each constructor forwards its message, its
 * cause, or both to RuntimeException and adds no fields.
 */
package com.pelvavik.common.exception;

/**
 * 結果が空であることを示す例外です
 *
 */
public class EmptyResultException extends RuntimeException {
	private static final long serialVersionUID = 2477932495946568005L;

	public EmptyResultException(Exception e) {
		super(e);
	}
	
	public EmptyResultException(String msg, Exception e) {
		super(msg, e);
	}
	
	public EmptyResultException(String msg) {
		super(msg);
	}

}
