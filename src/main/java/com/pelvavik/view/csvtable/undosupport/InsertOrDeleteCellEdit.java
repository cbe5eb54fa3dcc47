/*
 * Shared state for the cell-shift edits: the start cell, the shift size num, and truncated, which
 * holds any values pushed out or removed. Subclasses check isTrunc to decide whether undo writes
 * values back.
 */
package com.pelvavik.view.csvtable.undosupport;

import com.pelvavik.view.csvtable.DataTable;

public abstract class InsertOrDeleteCellEdit extends Edit{

	public int row;
	public int column;
	public int num;
	public Object truncated[];

	public InsertOrDeleteCellEdit(int row, int column, int num, Object truncated[]) {
		this.row = row;
		this.column = column;
		this.num = num;
		this.truncated = truncated;
	}

	public InsertOrDeleteCellEdit(int row, int column, int num) {
		// Without saved values, isTrunc is false and undo writes nothing back.
		this(row, column, num, null);
	}

	public abstract void executeEdit(DataTable dataTable);

	protected boolean isTrunc() {
		if (truncated != null) {
			return true;
		} else {
			return false;
		}
	}
}
