/*
 * Deletes the selected rows of the current CSV table. The label gets mnemonic D and the action is
 * bound to Ctrl+D.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * {@code DataDeleteRowAction}
 */
public class DataDeleteRowAction extends ExxAction {

	public DataDeleteRowAction() {
		super(AppProperties.get("label.action.data.deleteRow"), 'D');
		// Without Shift, so it does not clash with the delete-column key, Ctrl+Shift+D.
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_DOWN_MASK));
	}

	@Override
	public void run(ActionEvent e) {
		// 選択中の行を削除
		C001Global.controller.getCurrentCsvTable().deleteRow();
	}
}
