/*
 * Records deleting num cells within one column, starting at row. executeEdit and redo both call
 * shiftCellToRow with -num and false. Undo calls it with num and true, then puts any saved
 * truncated values back into the column.
 */
package com.pelvavik.view.csvtable.undosupport;

import com.pelvavik.view.csvtable.DataTable;

public class DeleteCellToRowEdit extends InsertOrDeleteCellEdit {

	public DeleteCellToRowEdit(int row, int column, int num, Object truncated[]) {
		super(row, column, num, truncated);
	}

	@Override
	public void undo(DataTable dataTable) {
		dataTable.getDataTableModel().shiftCellToRow(row, column, num, true);
		if (isTrunc()) {
			// The deleted values are written back where they were removed, from row onward.
			int i = row;
			for (Object o : truncated) {
				// For example, with row 5 and two saved values, the values go to rows 5 and 6.
				dataTable.setValueAt(o, i++, column);
			}
		}
	}

	@Override
	public void redo(DataTable dataTable) {
		dataTable.getDataTableModel().shiftCellToRow(row, column, -num, false);
	}

	@Override
	public void executeEdit(DataTable dataTable) {
		dataTable.getDataTableModel().shiftCellToRow(row, column, -num, false);
	}
}
