/*
 * Menu action that appends one column at the right edge of the current tab's CSV table. Its label
 * gets mnemonic A and it is bound to Ctrl+Shift+K.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * {@code DataAddColumnAction}
 */
public class DataAddColumnAction extends ExxAction {

	public DataAddColumnAction() {
		// The superclass builds the displayed label as the looked-up text followed by "(A)".
		super(AppProperties.get("label.action.data.addColumn"), 'A');
		// マクロ(addColumn)はこのキーで呼び出すので必須
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_K, KeyEvent.SHIFT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK));
	}

	/**
	 * A CSV tab must be current: the result of getCurrentCsvTable is used without a null check.
	 */
	@Override
	public void run(ActionEvent e) {
		// 右端に1列追加
		C001Global.controller.getCurrentCsvTable().addColumn(1);
	}
}
