/*
 * On Ctrl+Shift+X, cuts the selected cells, writing them to the clipboard in the open file's CSV
 * format before clearing them.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * {@code EditCutAsCsvAction}
 */
public class EditCutAsCsvAction extends ExxAction {

	public EditCutAsCsvAction() {
		super(AppProperties.get("label.action.edit.cutAs.csv"), 'X');
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK));
	}

	@Override
	public void run(ActionEvent e) {
		DataTable table = getDataTable();
		String text = table.createTextFromSelectiongCells(
				C001Global.controller.getCsvViewTab().getCsvModel().getCsvMeta());
		
		SwUtil.setTextToClipboad(text);
		
		// Clearing follows the clipboard write, so the text is built from the values while they
		// still exist.
		table.deleteSelectedCellValue();
	}
}
