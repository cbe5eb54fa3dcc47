/*
 * Records that count rows were appended. Undo deletes the last count rows, counted from the
 * current row count, and redo appends count rows again.
 */
package com.pelvavik.view.csvtable.undosupport;

import com.pelvavik.view.csvtable.DataTable;

public class AddRowEdit extends Edit {

	private int count;

	public AddRowEdit(int count) {
		this.count = count;
	}

	@Override
	public void undo(DataTable dataTable) {
		int rowcount = dataTable.getRowCount();
		int rows[] = new int[count];
		for (int i = 0; i < count; i++) {
			// For example, with 20 rows and count 2, rows 18 and 19 are removed.
			rows[i] = rowcount - count + i;
		}
		dataTable.deleteRow(rows, false, false);
	}

	@Override
	public void redo(DataTable dataTable) {
		dataTable.addRow(count);
	}

}
