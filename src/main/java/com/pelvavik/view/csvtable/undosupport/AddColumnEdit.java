/*
 * Records that count columns were appended at the end of the table. Undo deletes the last count
 * columns, and redo appends count columns again.
 */
package com.pelvavik.view.csvtable.undosupport;

import com.pelvavik.view.csvtable.DataTable;

public class AddColumnEdit extends Edit {
	private int count;

	public AddColumnEdit(int count) {
		this.count = count;
	}

	@Override
	public void undo(DataTable dataTable) {
		int columncount = dataTable.getColumnCount();
		int columns[] = new int[count];
		for (int i = 0; i < count; i++) {
			// Indexes are taken from the current column count. For example, with 10 columns and
			// count 3, columns 7, 8 and 9 are deleted.
			columns[i] = columncount - count + i;
		}
		dataTable.deleteColumn(columns, false, false);
	}

	@Override
	public void redo(DataTable dataTable) {
		dataTable.addColumn(count);
	}
}
