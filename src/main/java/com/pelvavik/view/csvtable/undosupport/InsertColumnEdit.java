/*
 * Records a column insertion at the indexes in columns. Undo deletes those indexes, and redo
 * inserts them again.
 */
package com.pelvavik.view.csvtable.undosupport;

import com.pelvavik.view.csvtable.DataTable;

public class InsertColumnEdit extends Edit {
	int[] columns;

	public InsertColumnEdit(int[] columns) {
		this.columns = columns;
	}

	@Override
	public void undo(DataTable dataTable) {
		dataTable.deleteColumn(columns, false, true, false);
	}

	@Override
	public void redo(DataTable dataTable) {
		dataTable.insertColumn(columns, false);
	}
}
