/*
 * Keeps one cell's position and its values before and after an edit, and undoes or redoes it by
 * writing the matching value through the model's setValueAt.
 */
package com.pelvavik.view.csvtable.undosupport;

import com.pelvavik.view.csvtable.DataTable;

/**
 * 1セルの編集。値(NODATA を含む)はモデルへそのまま書き戻します。
 */
public class SingleCellEdit extends Edit implements Primary {

	private Object before;
	private Object after;
	private int row;
	private int column;

	public SingleCellEdit(Object before, Object after, int row, int column) {
		this.before = before;
		this.after = after;
		this.row = row;
		this.column = column;
	}

	@Override
	public void undo(DataTable dataTable) {
		// Writing NODATA into a row's last cell shortens the row through the model's trimming.
		dataTable.getDataTableModel().setValueAt(before, row, column);
	}

	@Override
	public void redo(DataTable dataTable) {
		dataTable.getDataTableModel().setValueAt(after, row, column);
	}
}
