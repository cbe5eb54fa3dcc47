/*
 * Title entry of the cell submenu. Its label gets mnemonic L.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;

import java.awt.event.ActionEvent;

/**
 * {@code DataCellAction}
 */
public class DataCellAction extends ExxAction {

	public DataCellAction() {
		super(AppProperties.get("label.action.data.cell"), 'L');
	}

	/**
	 * サブメニューの見出しなので何もしない
	 */
	@Override
	public void run(ActionEvent e) {
	}
}
