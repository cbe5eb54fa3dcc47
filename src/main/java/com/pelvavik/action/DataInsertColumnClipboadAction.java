/*
 * Declares a labeled data menu action with mnemonic C and the Ctrl+Shift+J accelerator; its label
 * text is looked up from application properties by key.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * {@code DataInsertColumnClipboadAction}
 */
public class DataInsertColumnClipboadAction extends ExxAction {

	/**
	 * コンストラクタ.
	 */
	public DataInsertColumnClipboadAction() {
		super(AppProperties.get("label.action.data.insertColumn.clipboad"), 'C');
		
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_J, KeyEvent.SHIFT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK));
	}

	@Override
	public void run(ActionEvent e) {
	}
}
