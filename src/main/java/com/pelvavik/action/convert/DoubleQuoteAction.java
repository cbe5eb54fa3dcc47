/*
 * Wraps each value in double quotes and doubles the quotes inside, so a"b becomes "a""b".
 */
package com.pelvavik.action.convert;

/**
 * {@code DoubleQuoteAction}
 */
public class DoubleQuoteAction extends AbstractConvertAction {

	public DoubleQuoteAction() {
		super("label.action.edit.convert.doubleQuote", 'Q');
	}

	@Override
	protected String convert(String value) {
		// 中のダブルクォートは重ねる
		return "\"" + value.replace("\"", "\"\"") + "\"";
	}
}
