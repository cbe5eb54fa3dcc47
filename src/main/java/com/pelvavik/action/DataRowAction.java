/*
 * Data menu entry labeled from the data.row property key with mnemonic R; run returns at once when
 * the action is disabled, and isEnabled defers to the superclass.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;

import java.awt.event.ActionEvent;

/**
 * {@code DataRowAction}
 */
public class DataRowAction extends ExxAction {

	public DataRowAction() {
		super(AppProperties.get("label.action.data.row"), 'R');
	}

	@Override
	public void run(ActionEvent e) {
		if (!isEnabled()) {
			return;
		}
	}
	
	@Override
	public boolean isEnabled() {
		return super.isEnabled();
	}
}
