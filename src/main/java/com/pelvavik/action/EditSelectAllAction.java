package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.csvtable.CsvEditorTable;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class EditSelectAllAction extends ExxAction{

	public EditSelectAllAction() {
		super(AppProperties.get("label.action.edit.selectAll"), 'A');
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_DOWN_MASK));
	}

	/**
	 * Selects all cells and headers, but only when a CSV table is current and no cell editor is
	 * active.
	 */
	@Override
	public void run(ActionEvent e) {
		if (!isEnabled()) {
			return;
		}
		CsvEditorTable csvEditorTable = C001Global.controller.getCurrentCsvTable();
		if (csvEditorTable == null || csvEditorTable.getTable().isEditing()) {
			return;
		}
		csvEditorTable.selectAllCellsAndHeaders();
	}

}
