/*
 * Unchecked exception for sort failures that wraps a cause, a message, or both and adds no state.
 */
package com.pelvavik.common.fw.sort;

public  class SortRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 36490924585434585L;

	public SortRuntimeException(Exception e) {
		super(e);
	}
	
	public SortRuntimeException(String msg, Exception e) {
		super(msg, e);
	}
	
	public SortRuntimeException(String msg) {
		super(msg);
	}

}
