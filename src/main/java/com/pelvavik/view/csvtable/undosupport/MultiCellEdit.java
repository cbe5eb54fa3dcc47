/*
 * Gathers many cell changes into one undoable step. put appends changes to a list while the edit
 * is open. commit then returns a DummyEdit, a SingleCellEdit or this edit itself, depending on how
 * many changes were gathered. Undo and redo replay the array that commit builds, going through the
 * table model.
 */
package com.pelvavik.view.csvtable.undosupport;

import com.pelvavik.view.csvtable.DataTable;
import com.pelvavik.view.csvtable.DataTableModel;

import java.util.ArrayList;
import java.util.List;

public class MultiCellEdit extends Edit implements Primary {
	/**
	 * One cell's value before and after a change, together with the cell's position.
	 */
	private static final class CellChangedData {
		public Object before;

		public Object after;

		public int row;

		public int column;

		public CellChangedData(Object before, Object after, int row, int column) {
			this.before = before;
			this.after = after;
			this.row = row;
			this.column = column;
		}
	}

	private List<CellChangedData> changedDataList = new ArrayList<CellChangedData>();

	/**
	 * Filled by commit. Undo and redo read only this array, so they rely on commit having returned
	 * this edit.
	 */
	private CellChangedData changedDataArray[];

	@Override
	public void undo(DataTable dataTable) {
		DataTableModel tableModel = dataTable.getDataTableModel();
		// Undo runs backwards so that a cell changed twice ends with its first before value. For
		// example, A to B and then B to C restores B and then A.
		for (int i = changedDataArray.length - 1; i >= 0; i--) {
			CellChangedData data = changedDataArray[i];
			tableModel.setValueAt(data.before, data.row, data.column);
		}
	}

	@Override
	public void redo(DataTable dataTable) {
		DataTableModel tableModel = dataTable.getDataTableModel();
		for (int i = 0; i < changedDataArray.length; i++) {
			CellChangedData data = changedDataArray[i];
			tableModel.setValueAt(data.after, data.row, data.column);
		}
	}

	public void put(Object before, Object after, int row, int column) {
		put(before, after, row, column, false);
	}

	public void put(Object before, Object after, int row, int column, boolean saveSame) {
		// Unless saveSame is set, a cell whose value does not change is not recorded.
		if (!saveSame && EditManager.equals(before, after)) {
			return;
		}
		changedDataList.add(new CellChangedData(before, after, row, column));
	}

	public Edit commit() {
		int size = changedDataList.size();
		if (size == 0) {
			return new DummyEdit();
		}
		if (size == 1) {
			CellChangedData d = changedDataList.get(0);
			// A single change is returned as a plain SingleCellEdit, and this object is not used
			// further.
			return new SingleCellEdit(d.before, d.after, d.row, d.column);
		}
		changedDataArray = changedDataList.toArray(new CellChangedData[0]);
		// After commit the list is gone, so no more changes can be added to this edit.
		changedDataList = null;
		return this;
	}
}
