package com.pelvavik.view.csvtable.undosupport;

import com.pelvavik.view.csvtable.DataTable;

/**
 * setValues must be called before undo; values holds the removed columns in removal order (last
 * column first), each indexed by row.
 */
public class DeleteColumnEdit extends Edit implements Primary {
	int[] columns;
	Object[][] values;

	public void setValues(Object[][] values) {
		this.values = values;
	}

	public DeleteColumnEdit(int[] columns) {
		this.columns = columns;
	}

	@Override
	public void undo(DataTable dataTable) {
		dataTable.insertColumn(columns, false, false);
		int i = 0;
		for (int col : columns) {
			Object[] value = values[values.length - 1 - i];
			for (int j = 0; j < value.length; j++) {
				Object v = value[j];
				dataTable.setValueAt(v, j, col);
			}
			i++;
		}

	}

	@Override
	public void redo(DataTable dataTable) {
		dataTable.deleteColumn(columns, false, false);
	}

	@Override
	protected void restoreSelection(DataTable dataTable) {
		super.restoreSelection(dataTable);
		int columnCount = dataTable.getColumnCount();
		// When no column is selected after the restore, focus goes to the last column of the
		// focused row.
		if (dataTable.getSelectedColumnCount() == 0 && columnCount > 0) {
			dataTable.setFocusOn(dataTable.getFocusedRow(), columnCount - 1);
		}
	}

}
