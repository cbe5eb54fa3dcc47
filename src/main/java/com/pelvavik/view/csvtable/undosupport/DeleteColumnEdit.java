/*
 * Records a column deletion. Redo deletes the stored column indexes. Undo reinserts them, refills
 * each cell and header name from the saved arrays, and then restores every column's preferred
 * width. restoreSelection adds a fallback focus for when nothing is selected.
 */
package com.pelvavik.view.csvtable.undosupport;

import com.pelvavik.view.csvtable.DataTable;

import javax.swing.table.TableColumnModel;

/**
 * setValues must be called before undo; values holds the removed columns in removal order (last
 * column first), each indexed by row, and names their column names in the same order.
 */
public class DeleteColumnEdit extends Edit implements Primary {
	int[] columns;
	Object[][] values;
	String[] names;

	public void setValues(Object[][] values, String[] names) {
		this.values = values;
		this.names = names;
	}

	public DeleteColumnEdit(int[] columns) {
		this.columns = columns;
	}

	@Override
	public void undo(DataTable dataTable) {
		dataTable.insertColumn(columns, false, false);
		// 列名を戻すと列が作り直されるので、幅を取っておいて戻す
		TableColumnModel columnModel = dataTable.getColumnModel();
		int[] widths = new int[columnModel.getColumnCount()];
		for (int k = 0; k < widths.length; k++) {
			widths[k] = columnModel.getColumn(k).getPreferredWidth();
		}
		int i = 0;
		for (int col : columns) {
			// The saved arrays run last-removed first, so position i in columns reads from the end
			// of them. For example, with three columns, columns[0] takes values[2] and names[2].
			Object[] value = values[values.length - 1 - i];
			for (int j = 0; j < value.length; j++) {
				// Each saved column is indexed by row, so value[j] goes into row j of the
				// reinserted column.
				dataTable.setValueAt(value[j], j, col);
			}
			dataTable.getDataTableModel().setColumnName(col, names[names.length - 1 - i]);
			i++;
		}
		for (int k = 0; k < widths.length; k++) {
			columnModel.getColumn(k).setPreferredWidth(widths[k]);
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
		// If the restored selection leaves no column selected but columns remain, focus moves to
		// the last column of the focused row.
		if (dataTable.getSelectedColumnCount() == 0 && columnCount > 0) {
			dataTable.setFocusOn(dataTable.getFocusedRow(), columnCount - 1);
		}
	}

}
