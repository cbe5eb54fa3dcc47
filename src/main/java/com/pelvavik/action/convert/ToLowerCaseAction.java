/*
 * Lower-cases each selected value with String.toLowerCase, which uses the JVM's default locale.
 */
package com.pelvavik.action.convert;

/**
 * {@code ToLowerCaseAction}
 */
public class ToLowerCaseAction extends AbstractConvertAction {

	public ToLowerCaseAction() {
		super("label.action.edit.convert.toLowerCase", 'L');
	}

	@Override
	protected String convert(String value) {
		return value.toLowerCase();
	}
}
