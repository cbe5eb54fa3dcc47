/*
 * Title entry of the column submenu. Its label gets mnemonic C.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;

import java.awt.event.ActionEvent;

/**
 * {@code DataColumnAction}
 */
public class DataColumnAction extends ExxAction {

	public DataColumnAction() {
		super(AppProperties.get("label.action.data.column"), 'C');
	}

	/**
	 * サブメニューの見出しなので何もしない
	 */
	@Override
	public void run(ActionEvent e) {
	}
}
