/*
 * Records inserting num cells into one column at row. executeEdit and redo call shiftCellToRow
 * with num, asking for truncation when truncated values exist. Undo shifts back by -num and writes
 * the saved values into the last num rows.
 */
package com.pelvavik.view.csvtable.undosupport;

import com.pelvavik.view.csvtable.DataTable;

public class InsertCellToRowEdit extends InsertOrDeleteCellEdit {

	public InsertCellToRowEdit(int row, int column, int num, Object truncated[]) {
		super(row, column, num, truncated);
	}

	@Override
	public void undo(DataTable dataTable) {
		dataTable.getDataTableModel().shiftCellToRow(row, column, -num, false);
		if (isTrunc()) {
			// For example, with 50 rows and num 3, the saved values go to rows 47, 48 and 49.
			int i = dataTable.getRowCount() - num;
			for (Object o : truncated) {
				dataTable.setValueAt(o, i++, column);
			}
		}
	}

	@Override
	public void redo(DataTable dataTable) {
		dataTable.getDataTableModel().shiftCellToRow(row, column, num,isTrunc());
	}

	@Override
	public void executeEdit(DataTable dataTable) {
		dataTable.getDataTableModel().shiftCellToRow(row, column, num,isTrunc());
	}
}
