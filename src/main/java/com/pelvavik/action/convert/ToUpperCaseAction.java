/*
 * Upper-cases each selected value with String.toUpperCase, which uses the JVM's default locale.
 */
package com.pelvavik.action.convert;

/**
 * {@code ToUpperCaseAction}
 */
public class ToUpperCaseAction extends AbstractConvertAction {

	public ToUpperCaseAction() {
		super("label.action.edit.convert.toUpperCase", 'U');
	}

	@Override
	protected String convert(String value) {
		return value.toUpperCase();
	}
}
