/*
 * Records inserting num cells into one row at column. executeEdit and redo call shiftCellToColumn
 * with num, asking for truncation when truncated values exist. Undo shifts back by -num and writes
 * the saved values into the last num columns.
 */
package com.pelvavik.view.csvtable.undosupport;

import com.pelvavik.view.csvtable.DataTable;

public class InsertCellToColumnEdit extends InsertOrDeleteCellEdit {

	public InsertCellToColumnEdit(int row, int column, int num, Object truncated[]) {
		super(row, column, num, truncated);
	}

	@Override
	public void undo(DataTable dataTable) {
		dataTable.getDataTableModel().shiftCellToColumn(row, column, -num, false);
		if (isTrunc()) {
			// For example, with 10 columns and num 2, the saved values go to columns 8 and 9.
			int i = dataTable.getColumnCount() - num;
			for (Object o : truncated) {
				dataTable.setValueAt(o, row, i++);
			}
		}
	}

	@Override
	public void redo(DataTable dataTable) {
		dataTable.getDataTableModel().shiftCellToColumn(row, column, num, isTrunc());
	}

	@Override
	public void executeEdit(DataTable dataTable) {
		dataTable.getDataTableModel().shiftCellToColumn(row, column, num, isTrunc());
	}
}
