/*
 * Records a column insert built from clipboard data. Redo passes the stored counts, index and data
 * back to insertColumn. Undo deletes the colCnt consecutive columns that start at idx.
 */
package com.pelvavik.view.csvtable.undosupport;

import com.pelvavik.view.csvtable.DataTable;

import java.util.List;

/**
 * クリップボード(CB)の内容で列を挿入した場合のEdit.
 */
public class InsertColumnCbEdit extends Edit {

	private int rowCnt;
	private int colCnt;
	private int idx;
	private List<String[]> data;

	public InsertColumnCbEdit(
			int rowCnt, int colCnt, int idx, List<String[]> data) {

		this.rowCnt = rowCnt;
		this.colCnt = colCnt;
		this.idx = idx;
		this.data = data;
	}

	@Override
	public void undo(DataTable dataTable) {
		int columns[] = new int[colCnt];
		for (int i = 0; i < colCnt; i++) {
			// For example, with idx 3 and colCnt 2, columns 3 and 4 are deleted.
			columns[i] = i + idx;
		}
		dataTable.deleteColumn(columns, false, false);
	}

	@Override
	public void redo(DataTable dataTable) {
		dataTable.insertColumn(rowCnt, colCnt, idx, data, false);
	}
}
