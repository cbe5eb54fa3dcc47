/*
 * Records deleting num cells within one row, starting at column. executeEdit and redo both call
 * shiftCellToColumn with -num and false. Undo calls it with num and true, then puts any saved
 * truncated values back into the row.
 */
package com.pelvavik.view.csvtable.undosupport;

import com.pelvavik.view.csvtable.DataTable;

public class DeleteCellToColumnEdit extends InsertOrDeleteCellEdit {

	public DeleteCellToColumnEdit(int row, int column, int num, Object truncated[]) {
		super(row, column, num, truncated);
	}

	@Override
	public void undo(DataTable dataTable) {
		dataTable.getDataTableModel().shiftCellToColumn(row, column, num, true);
		if (isTrunc()) {
			// The deleted values are written back where they were removed, from column onward.
			int i = column;
			for (Object o : truncated) {
				// For example, with column 2 and three saved values, the values go to columns 2, 3
				// and 4.
				dataTable.setValueAt(o, row, i++);
			}
		}
	}

	@Override
	public void redo(DataTable dataTable) {
		dataTable.getDataTableModel().shiftCellToColumn(row, column, -num, false);
	}

	@Override
	public void executeEdit(DataTable dataTable) {
		dataTable.getDataTableModel().shiftCellToColumn(row, column, -num, false);
	}
}
