/*
 * Opens the shared card edit dialog on the current tab, placed at the focused row and column.
 * Afterwards the row header is revalidated so that rows added in the dialog appear.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.dialog.CardEditDialog;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.event.ActionEvent;

/**
 * {@code DataCardAction}
 */
public class DataCardAction extends ExxAction {

	public DataCardAction() {
		super(AppProperties.get("label.action.data.card"), 'E', true);
	}

	@Override
	public void run(ActionEvent e) {
		DataTable table = getDataTable();
		// Ends any cell edit in progress before the dialog reads the table's data.
		table.stopCellEditing();

		// フォーカスのある行・列を開く(行番号は 1 から)
		CardEditDialog dialog = CardEditDialog.getInstance();
		dialog.setCsvViewPanel(C001Global.controller.getCsvViewTab());
		dialog.setLineNumber(table.getFocusedRow() + 1);
		// Math.max turns a focused column of -1, meaning none, into the first column, 0.
		dialog.setFocus(Math.max(0, table.getFocusedColumn()));
		dialog.setVisible(true);

		// カードで行が追加されることがある
		table.getCsvEditorTable().getRowHeaderTable().revalidate();
	}
}
