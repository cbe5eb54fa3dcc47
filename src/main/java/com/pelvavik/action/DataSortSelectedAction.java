/*
 * Data menu entry labeled from the data.sortSelected property key with mnemonic O; run returns
 * early when the action is disabled.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;

import java.awt.event.ActionEvent;

/**
 * {@code DataSortSelectedAction}
 */
public class DataSortSelectedAction extends ExxAction {

	public DataSortSelectedAction() {
		super(AppProperties.get("label.action.data.sortSelected"), 'O');
	}

	@Override
	public void run(ActionEvent e) {
		if (!isEnabled()) {
			return;
		}
	}
}
