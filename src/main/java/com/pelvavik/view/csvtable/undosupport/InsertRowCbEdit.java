/*
 * Records a row insert built from clipboard data. Redo passes the stored counts, index and data
 * back to insertRow. Undo deletes the rowCnt consecutive rows that start at idx.
 */
package com.pelvavik.view.csvtable.undosupport;

import com.pelvavik.view.csvtable.DataTable;

import java.util.List;

/**
 * クリップボード(CB)の内容で行を挿入した場合のEdit.
 */
public class InsertRowCbEdit extends Edit {

	private int rowCnt;
	private int colCnt;
	private int idx;
	private List<String[]> data;

	public InsertRowCbEdit(
			int rowCnt, int colCnt, int idx, List<String[]> data) {

		this.rowCnt = rowCnt;
		this.colCnt = colCnt;
		this.idx = idx;
		this.data = data;
	}

	@Override
	public void undo(DataTable dataTable) {
		int rows[] = new int[rowCnt];
		for (int i = 0; i < rowCnt; i++) {
			// For example, with idx 4 and rowCnt 3, rows 4, 5 and 6 are deleted.
			rows[i] = i + idx;
		}

		dataTable.deleteRow(rows, false, false);
	}

	@Override
	public void redo(DataTable dataTable) {
		dataTable.insertRow(rowCnt, colCnt, idx, data, false);
	}
}
