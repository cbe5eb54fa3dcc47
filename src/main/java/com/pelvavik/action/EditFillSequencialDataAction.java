/*
 * Edit-menu action with a label from the application properties and mnemonic 'S'; when run, it
 * only checks its enabled state.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;

import java.awt.event.ActionEvent;

public class EditFillSequencialDataAction extends ExxAction{

	public EditFillSequencialDataAction() {
		super(AppProperties.get("label.action.edit.fill.sequencialData"), 'S');
	}

	@Override
	public void run(ActionEvent e) {
		if (!isEnabled()) {
			return;
		}

	}

}
