/*
 * Records a row deletion. Redo deletes the stored row indexes. Undo reinserts them and refills
 * each one from values, which setValues must supply beforehand, in the same order as rows.
 */
package com.pelvavik.view.csvtable.undosupport;

import com.pelvavik.view.csvtable.DataTable;

public class DeleteRowEdit extends Edit {
	int[] rows;
	Object[][] values;

	public void setValues(Object[][] values) {
		this.values = values;
	}

	public DeleteRowEdit(int[] rows) {
		this.rows = rows;
	}

	@Override
	public void undo(DataTable dataTable) {
		dataTable.insertRow(rows, false, false);
		int i = 0;
		for (int row : rows) {
			Object value[] = values[i];
			for (int j = 0; j < value.length; j++) {
				// Each saved row is indexed by column, so value[j] goes into column j.
				dataTable.setValueAt(value[j], row, j);
			}
			i++;
		}

	}

	@Override
	public void redo(DataTable dataTable) {
		dataTable.deleteRow(rows, false, false);
	}

}
