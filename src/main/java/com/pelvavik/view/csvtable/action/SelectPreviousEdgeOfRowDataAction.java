/*
 * Moves the selection to the single cell that bounds a run of filled or empty cells above the
 * focus, judged by ObjectUtil.isEmpty. After any active edit is stopped, rows are scanned upward,
 * and the previous selection is cleared before the chosen cell is selected.
 */
package com.pelvavik.view.csvtable.action;

import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.util.ObjectUtil;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.event.ActionEvent;

/**
 * 直上の境界線のセルを選択
 */
public class SelectPreviousEdgeOfRowDataAction extends ExAction {
	private static final long serialVersionUID = -2645893695710383347L;
	private DataTable dataTable;

	public SelectPreviousEdgeOfRowDataAction(DataTable dataTable) {
		this.dataTable = dataTable;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (dataTable.isEditing()) {
			dataTable.stopCellEditing();
		}

		int focusedRow = dataTable.getFocusedRow();
		int focusedColumn = dataTable.getFocusedColumn();
		Object current = dataTable.getValueAt(focusedRow, focusedColumn);
		boolean isEmpty = ObjectUtil.isEmpty(current);

		// With rows [m, '', '', n] focused on n, the scan starts at row 2 in empty mode and stops
		// at m, row 0.
		if (!isEmpty && focusedRow != 0
				&& ObjectUtil.isEmpty(dataTable.getValueAt(focusedRow - 1, focusedColumn))) {
			isEmpty = true;
			focusedRow--;
		}
		// Kept as the top row when every cell above an empty focus is empty.
		int row = 0;

		for (int i = focusedRow; i >= 0; i--) {
			boolean cellEmpty = ObjectUtil.isEmpty(dataTable.getValueAt(i, focusedColumn));
			if (isEmpty) {
				if (!cellEmpty) {
					row = i;
					break;
				}
			} else {
				if (cellEmpty) {
					row = i + 1;
					break;
				}
			}
		}
		dataTable.getCsvEditorTable().clearAllHeaderSelections();
		dataTable.clearSelection();
		// Passing false for the last argument, after clearSelection, selects the target cell alone
		// instead of a range.
		dataTable.changeSelection(row, focusedColumn, false, false);
	}
}
