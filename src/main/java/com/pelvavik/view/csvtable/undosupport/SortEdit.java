/*
 * Undoes and redoes a row sort by rearranging the model's row list in place from the stored index
 * mapping, then repainting.
 */
package com.pelvavik.view.csvtable.undosupport;

import com.pelvavik.common.fw.collection.MjList;
import com.pelvavik.data.TynList;
import com.pelvavik.view.csvtable.DataTable;

/**
 * 並べ替え。indexes[i] は並べ替え後の i 行目の、並べ替え前の位置です。
 */
public class SortEdit extends Edit {

	private int[] indexes;

	public SortEdit(TynList.TynSortQuery query, int[] indexes) {
		this.indexes = indexes;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void undo(DataTable dataTable) {
		TynList list = dataTable.getDataTableModel().getDataList();
		// Rows are copied to an array first so every read sees the order before any write. Rows A,
		// B, C sorted to C, A, B give indexes [2, 0, 1], and undo puts C back at 2, A at 0 and B
		// at 1.
		MjList[] rows = list.toArray(new MjList[0]);
		for (int i = 0; i < indexes.length; i++) {
			list.set(indexes[i], rows[i]);
		}
		dataTable.repaint();
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void redo(DataTable dataTable) {
		TynList list = dataTable.getDataTableModel().getDataList();
		MjList[] rows = list.toArray(new MjList[0]);
		for (int i = 0; i < indexes.length; i++) {
			// Redo from A, B, C takes rows 2, 0, 1 and yields C, A, B again.
			list.set(i, rows[indexes[i]]);
		}
		dataTable.repaint();
	}
}
