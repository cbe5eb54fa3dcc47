package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * {@code DataInsertColumnAction}
 */
public class DataInsertColumnAction extends ExxAction {

	public DataInsertColumnAction() {
		super(AppProperties.get("label.action.data.insertColumn"), 'I');
		// The accelerator is stored in the action, so menu items built from it show and use
		// Ctrl+Shift+I.
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.SHIFT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK));
	}

	@Override
	public void run(ActionEvent e) {
		// 選択中の各列の前に挿入
		C001Global.controller.getCurrentCsvTable().insertColumn();
	}
}
