/*
 * Wraps each value in single quotes and doubles the quotes inside, so it's becomes 'it''s'.
 */
package com.pelvavik.action.convert;

/**
 * {@code SingleQuoteAction}
 */
public class SingleQuoteAction extends AbstractConvertAction {

	public SingleQuoteAction() {
		super("label.action.edit.convert.singleQuote", 'S');
	}

	@Override
	protected String convert(String value) {
		// 中のシングルクォートは重ねる
		return "'" + value.replace("'", "''") + "'";
	}
}
