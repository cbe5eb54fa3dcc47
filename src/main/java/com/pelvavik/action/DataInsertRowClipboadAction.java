/*
 * Declares a labeled data menu action with mnemonic C bound to Ctrl+J; the label is looked up from
 * application properties by key.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * {@code DataInsertRowClipboadAction}
 */
public class DataInsertRowClipboadAction extends ExxAction {

	/**
	 * コンストラクタ.
	 */
	public DataInsertRowClipboadAction() {
		super(AppProperties.get("label.action.data.insertRow.clipboad"), 'C');
		
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_J, KeyEvent.CTRL_DOWN_MASK));
	}

	@Override
	public void run(ActionEvent e) {
	}
}
