/*
 * On Ctrl+J, asks the user for a string and writes it into every selected cell of the current data
 * table within one multi-cell edit.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.macro.ifs.CellProcessor;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * {@code EditFillInputAction}
 */
public class EditFillInputAction extends ExxAction {

	public EditFillInputAction() {
		super(AppProperties.get("label.action.edit.fill.input"), 'I', true);
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_J, KeyEvent.CTRL_DOWN_MASK));
	}

	@Override
	public void run(ActionEvent e) {
		final String input = JOptionPane.showInputDialog(C001Global.mainFrame, AppProperties.get("msg.info.input", "文字"));
		// Cancelling the dialog returns null and leaves the table untouched; an empty string is
		// still written.
		if (input == null) {
			return;
		}

		final DataTable dataTable = getDataTable();
		dataTable.getEditManager().startMultiCellEdit();
		
		dataTable.processSelectedCells(new CellProcessor() {
			@Override
			public void process(int row_model, int column_model, DataTable table) {
				// Every selected cell, addressed by model coordinates, receives the same input
				// text.
				table.setValueAt(input, row_model, column_model);
			}
		});
		dataTable.getEditManager().stopMultiCellEdit();
	}
}
