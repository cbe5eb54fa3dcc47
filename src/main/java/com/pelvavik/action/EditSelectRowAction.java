/*
 * Selects a row in the current CSV table through selectRow; bound to Shift+Space and created
 * without a mnemonic.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.csvtable.CsvEditorTable;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class EditSelectRowAction extends ExxAction{

	public EditSelectRowAction() {
		super(AppProperties.get("label.action.edit.selectRow"));
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.SHIFT_DOWN_MASK));
	}

	@Override
	public void run(ActionEvent e) {
		if (!isEnabled()) {
			return;
		}
		CsvEditorTable csvEditorTable = C001Global.controller.getCurrentCsvTable();
		// With no current CSV table, the selection is left unchanged.
		if (csvEditorTable != null) {
			csvEditorTable.selectRow();
		}

	}

}
