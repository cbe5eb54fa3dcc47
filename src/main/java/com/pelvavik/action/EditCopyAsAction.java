/*
 * Labeled edit menu action with mnemonic Y, its label read from application properties under
 * edit.copyAs.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;

import java.awt.event.ActionEvent;

/**
 * {@code EditCopyAsAction}
 */
public class EditCopyAsAction extends ExxAction {

	public EditCopyAsAction() {
		super(AppProperties.get("label.action.edit.copyAs"), 'Y');
	}

	@Override
	public void run(ActionEvent e) {
	}
}
