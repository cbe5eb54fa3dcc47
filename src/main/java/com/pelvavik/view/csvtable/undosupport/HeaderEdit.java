/*
 * Records the renaming of one column header. Undo sets the column's name back to before, and redo
 * sets it to after, both through the model's setColumnName.
 */
package com.pelvavik.view.csvtable.undosupport;

import com.pelvavik.view.csvtable.DataTable;

/**
 * ヘッダー変更Edit
 */
public class HeaderEdit extends Edit implements Primary {

	private String before;
	private String after;
	private int column;

	public HeaderEdit(String before, String after, int column) {
		this.before = before;
		this.after = after;
		this.column = column;
	}

	@Override
	public void undo(DataTable dataTable) {
		dataTable.getDataTableModel().setColumnName(column, before);
	}

	@Override
	public void redo(DataTable dataTable) {
		dataTable.getDataTableModel().setColumnName(column, after);
	}

}
