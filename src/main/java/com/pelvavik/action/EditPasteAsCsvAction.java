/*
 * Pastes clipboard text into the current table using the CSV metadata of the focused CSV view tab;
 * bound to Ctrl+Shift+V.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class EditPasteAsCsvAction extends ExxAction{

	public EditPasteAsCsvAction() {
		super(AppProperties.get("label.action.edit.pasteAs.csv"), 'Q');
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.SHIFT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK));
	}

	@Override
	public void run(ActionEvent e) {
		// Passes the tab's CsvMeta instead of explicit separator and quote characters, unlike
		// EditPasteAction.
		getDataTable().pasteClipboadText(C001Global.controller.getCsvViewTab().getCsvModel().getCsvMeta());
	}

}
