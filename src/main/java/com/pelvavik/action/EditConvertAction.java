/*
 * Edit menu entry with mnemonic O that its constructor disables at once, so it starts greyed out.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.util.AppProperties;

/**
 * {@code EditConvertAction}
 */
public class EditConvertAction extends ExAction {

	public EditConvertAction() {
		super(AppProperties.get("label.action.edit.convert"), 'O');
		setEnabled(false);
	}

}
