/*
 * Replaces each selected cell's value with StringUtil.capitalize of it; the mnemonic is A.
 */
package com.pelvavik.action.convert;

import com.pelvavik.common.util.StringUtil;

/**
 * {@code CapitalizeAction}
 */
public class CapitalizeAction extends AbstractConvertAction {

	public CapitalizeAction() {
		super("label.action.edit.convert.capitalize", 'A');
	}

	@Override
	protected String convert(String value) {
		return StringUtil.capitalize(value);
	}
}
