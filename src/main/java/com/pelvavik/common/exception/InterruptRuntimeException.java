/*
 * Unchecked exception with only the default constructor, so it carries neither a message nor a
 * cause.
 */
package com.pelvavik.common.exception;

public class InterruptRuntimeException  extends RuntimeException{

	private static final long serialVersionUID = 3516981090745313460L;

}
