/*
 * When Delete is pressed, clears the values of the selected cells in the current data table
 * without touching the clipboard.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * {@code EditDeleteAction}
 */
public class EditDeleteAction extends ExxAction {

	public EditDeleteAction() {
		super(AppProperties.get("label.action.edit.delete"), 'D');
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
	}

	@Override
	public void run(ActionEvent e) {
		getDataTable().deleteSelectedCellValue();
	}
}
