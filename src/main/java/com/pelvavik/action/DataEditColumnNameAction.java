/*
 * Renames the focused column: ends the cell edit, shows an input dialog filled with the current
 * name, stores the answer and repaints the data table's header.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * {@code DataEditColumnNameAction}
 * 1行目を列名にしているときだけ有効です。
 */
public class DataEditColumnNameAction extends ExxAction {

	public DataEditColumnNameAction() {
		super(AppProperties.get("label.action.data.editColumnName"), 'N', true);
	}

	@Override
	public void run(ActionEvent e) {
		DataTable table = getDataTable();
		table.stopCellEditing();
		// 列ヘッダーのポップアップではクリックした列が選択されている
		int column = table.getFocusedColumn();
		// When no column has focus, the method returns without opening a dialog.
		if (column < 0) {
			return;
		}
		// The prompt comes from "msg.info.input" with the word 列名, and the field starts with the
		// current column name.
		Object name = JOptionPane.showInputDialog(C001Global.mainFrame,
				AppProperties.get("msg.info.input", "列名"), table.getColumnName(column));
		// キャンセルのときは何もしない
		if (name == null) {
			return;
		}
		// Any text that is not null is stored, including an empty string.
		table.setColumnName(column, name.toString());
		// The header is repainted so that the new name appears at once.
		table.getCsvEditorTable().getDataTableHeader().repaint();
	}
}
