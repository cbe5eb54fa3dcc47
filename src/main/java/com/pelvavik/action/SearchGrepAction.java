/*
 * Opens the grep dialog with Ctrl+H, creating it on first use and showing the same instance on
 * every later use.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.grep.GrepDialog;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * The Class SearchGrepAction.
 */
public class SearchGrepAction extends ExAction {

	/**
	 * Stays null until the first actionPerformed call, then holds the reused instance.
	 */
	private GrepDialog dialog;

	public SearchGrepAction() {
		super(AppProperties.get("label.action.search.grep"), 'G', true);
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.CTRL_DOWN_MASK));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (dialog == null) {
			dialog = new GrepDialog();
		}
		dialog.setVisible(true);
	}
}
