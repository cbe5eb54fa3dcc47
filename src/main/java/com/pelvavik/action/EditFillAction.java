/*
 * Edit menu entry labeled from the edit.fill property key with mnemonic F; run returns early when
 * disabled.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;

import java.awt.event.ActionEvent;

/**
 * {@code EditFillAction}
 */
public class EditFillAction extends ExxAction {

	public EditFillAction() {
		super(AppProperties.get("label.action.edit.fill"), 'F');
	}

	@Override
	public void run(ActionEvent e) {
		if (!isEnabled()) {
			return;
		}
	}
}
