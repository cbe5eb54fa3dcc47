/*
 * Edit action with a property-based label and mnemonic 'E'; it starts disabled like every
 * ExxAction.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;

import java.awt.event.ActionEvent;

public class EditPasteAsAction extends ExxAction{

	public EditPasteAsAction() {
		super(AppProperties.get("label.action.edit.pasteAs"), 'E');
	}

	@Override
	public void run(ActionEvent e) {
	}

}
