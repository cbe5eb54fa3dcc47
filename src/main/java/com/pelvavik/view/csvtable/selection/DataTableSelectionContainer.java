/*
 * Holds a saved selection in final fields: row and column bounds, the anchor and lead of each
 * axis, and the cached extra ranges. getSelectedRows and getSelectedColumns rebuild index lists
 * for a given size. They test each index against the main range and then against the cached ranges
 * through DataTableAdditionalSelection.
 */
package com.pelvavik.view.csvtable.selection;

import com.pelvavik.common.fw.collection.MjList;

import java.util.Arrays;

/**
 * 選択状態の控え(行・列の範囲、アンカー、リード、キャッシュした範囲)
 */
public class DataTableSelectionContainer {

	private final int minRowIndex;
	private final int maxRowIndex;
	private final int minColumnIndex;
	private final int maxColumnIndex;
	private final int rowAnchor;
	private final int rowLead;
	private final int columnAnchor;
	private final int columnLead;
	/** キャッシュした範囲(なければ null) */
	private final MjList<DataTableAdditionalSelection> additionalSelections;

	public DataTableSelectionContainer(int minRowIndex, int maxRowIndex, int minColumnIndex,
			int maxColumnIndex, int rowAnchor, int rowLead, int columnAnchor, int columnLead,
			MjList<DataTableAdditionalSelection> additionalSelections) {
		// Values are stored as given; the list is kept by reference.
		this.minRowIndex = minRowIndex;
		this.maxRowIndex = maxRowIndex;
		this.minColumnIndex = minColumnIndex;
		this.maxColumnIndex = maxColumnIndex;
		this.rowAnchor = rowAnchor;
		this.rowLead = rowLead;
		this.columnAnchor = columnAnchor;
		this.columnLead = columnLead;
		this.additionalSelections = additionalSelections;
	}

	public int getMinRowIndex() {
		return minRowIndex;
	}

	public int getMaxRowIndex() {
		return maxRowIndex;
	}

	public int getMinColumnIndex() {
		return minColumnIndex;
	}

	public int getMaxColumnIndex() {
		return maxColumnIndex;
	}

	public int getRowAnchor() {
		return rowAnchor;
	}

	public int getRowLead() {
		return rowLead;
	}

	public int getColumnAnchor() {
		return columnAnchor;
	}

	public int getColumnLead() {
		return columnLead;
	}

	public MjList<DataTableAdditionalSelection> getAdditionalSelections() {
		return additionalSelections;
	}

	/**
	 * 選択されていた行(rowCount 未満、昇順)
	 */
	public int[] getSelectedRows(int rowCount) {
		// A negative count gives an empty array and no loop; the result is cut to the number of
		// indexes found.
		int[] ret = new int[Math.max(rowCount, 0)];
		int n = 0;
		for (int i = 0; i < rowCount; i++) {
			// A negative minimum means no main range, so only cached ranges count. With bounds 2
			// to 4 and rowCount 4, rows 2 and 3 are returned, because indexes stop below rowCount.
			if ((minRowIndex >= 0 && minRowIndex <= i && i <= maxRowIndex)
					|| DataTableAdditionalSelection.isRowSelected(additionalSelections, i)) {
				ret[n++] = i;
			}
		}
		return Arrays.copyOf(ret, n);
	}

	/**
	 * 選択されていた列(columnCount 未満、昇順)
	 */
	public int[] getSelectedColumns(int columnCount) {
		int[] ret = new int[Math.max(columnCount, 0)];
		int n = 0;
		for (int i = 0; i < columnCount; i++) {
			// Columns follow the same rule as rows.
			if ((minColumnIndex >= 0 && minColumnIndex <= i && i <= maxColumnIndex)
					|| DataTableAdditionalSelection.isColumnSelected(additionalSelections, i)) {
				ret[n++] = i;
			}
		}
		return Arrays.copyOf(ret, n);
	}
}
