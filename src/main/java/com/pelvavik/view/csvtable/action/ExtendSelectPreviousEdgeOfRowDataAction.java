/*
 * Extends the selection up the focused column to the edge of a run of filled or empty cells,
 * judged by ObjectUtil.isEmpty. After any active edit is stopped, rows are scanned upward from the
 * focus, and the selection is extended to the row chosen.
 */
package com.pelvavik.view.csvtable.action;

import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.util.ObjectUtil;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.event.ActionEvent;

/**
 * 直上の境界線まで選択を拡張
 */
public class ExtendSelectPreviousEdgeOfRowDataAction extends ExAction {
	private static final long serialVersionUID = -2645893695710383347L;
	private DataTable dataTable;

	public ExtendSelectPreviousEdgeOfRowDataAction(DataTable dataTable) {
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

		if (!isEmpty && focusedRow != 0
				&& ObjectUtil.isEmpty(dataTable.getValueAt(focusedRow - 1, focusedColumn))) {
			isEmpty = true;
			focusedRow--;
		}
		// Stays 0 when the scan reaches the top without meeting a boundary.
		int row = 0;

		for (int i = focusedRow; i >= 0; i--) {
			boolean cellEmpty = ObjectUtil.isEmpty(dataTable.getValueAt(i, focusedColumn));
			// From an empty focus the scan looks for the first filled cell above. For column
			// values ['', p, '', ''] focused on row 3, rows 3 and 2 are empty and row 1 is
			// returned.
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
		dataTable.changeSelection(row, focusedColumn, false, true);
	}
}
