/*
 * On Ctrl+Shift+C, copies the selected cells to the clipboard in the open file's own CSV format.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * {@code EditCopyAsCsvAction}
 */
public class EditCopyAsCsvAction extends ExxAction {

	public EditCopyAsCsvAction() {
		super(AppProperties.get("label.action.edit.copyAs.csv"), 'Y');
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.SHIFT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK));
	}
	
	@Override
	public void run(ActionEvent e) {
		// The CsvMeta of the current view tab's model supplies the format, in place of the fixed
		// tab and quote that plain copy uses.
		String text = getDataTable().createTextFromSelectiongCells(
				C001Global.controller.getCsvViewTab().getCsvModel().getCsvMeta());
		
		SwUtil.setTextToClipboad(text);
	}
}
