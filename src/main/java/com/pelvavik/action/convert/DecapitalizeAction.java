/*
 * Replaces each selected cell's value with StringUtil.decapitalize of it; the mnemonic is E.
 */
package com.pelvavik.action.convert;

import com.pelvavik.common.util.StringUtil;

/**
 * {@code DecapitalizeAction}
 */
public class DecapitalizeAction extends AbstractConvertAction {

	public DecapitalizeAction() {
		super("label.action.edit.convert.decapitalize", 'E');
	}

	@Override
	protected String convert(String value) {
		return StringUtil.decapitalize(value);
	}
}
