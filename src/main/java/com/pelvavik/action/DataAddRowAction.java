/*
 * Menu action that appends one row at the end of the current CSV table. Its label gets mnemonic A
 * and it is bound to Ctrl+K.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * {@code DataAddRowAction}
 */
public class DataAddRowAction extends ExxAction {

	public DataAddRowAction() {
		// The label becomes the looked-up text plus "(A)". Ctrl+K without Shift keeps this
		// separate from the add-column key.
		super(AppProperties.get("label.action.data.addRow"), 'A');
		// マクロ(addRow)はこのキーで呼び出すので必須
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_K, KeyEvent.CTRL_DOWN_MASK));
	}

	@Override
	public void run(ActionEvent e) {
		// 末尾に1行追加
		C001Global.controller.getCurrentCsvTable().addRow(1);
	}
}
