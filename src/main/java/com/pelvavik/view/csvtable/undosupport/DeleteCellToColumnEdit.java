package com.pelvavik.view.csvtable.undosupport;

import com.pelvavik.view.csvtable.DataTable;

public class DeleteCellToColumnEdit extends InsertOrDeleteCellEdit {

	public DeleteCellToColumnEdit(int row, int column, int num, Object truncated[]) {
		super(row, column, num, truncated);
	}

	@Override
	public void undo(DataTable dataTable) {
		// A positive num reverses the -num shift that executeEdit and redo apply.
		dataTable.getDataTableModel().shiftCellToColumn(row, column, num, true);
		if (isTrunc()) {
			// With 10 columns and num 2, truncated values are written back from column 7 onward.
			int i = dataTable.getColumnCount() - num - 1;
			for (Object o : truncated) {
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
