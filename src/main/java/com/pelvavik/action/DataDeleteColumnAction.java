/*
 * Deletes the selected columns of the current CSV table. The label gets mnemonic D and the action
 * is bound to Ctrl+Shift+D.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * {@code DataDeleteColumnAction}
 */
public class DataDeleteColumnAction extends ExxAction {

	public DataDeleteColumnAction() {
		super(AppProperties.get("label.action.data.deleteColumn"), 'D');
		// Shift separates this from Ctrl+D, which deletes rows.
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.SHIFT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK));
	}

	@Override
	public void run(ActionEvent e) {
		// 選択中の列を削除
		C001Global.controller.getCurrentCsvTable().deleteColumn();
	}
}
