/*
 * Records a row insertion at the indexes in rows. Undo deletes those indexes, and redo inserts
 * them again.
 */
package com.pelvavik.view.csvtable.undosupport;

import com.pelvavik.view.csvtable.DataTable;

public class InsertRowEdit extends Edit {
	int[] rows;

	public InsertRowEdit(int[] rows) {
		this.rows = rows;
	}

	@Override
	public void undo(DataTable dataTable) {
		dataTable.deleteRow(rows, false, false, false);
	}

	@Override
	public void redo(DataTable dataTable) {
		dataTable.insertRow(rows, false);
	}
}
