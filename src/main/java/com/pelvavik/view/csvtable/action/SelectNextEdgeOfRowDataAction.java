/*
 * Moves the selection to the single cell that ends a run of filled or empty cells below the focus,
 * judged by ObjectUtil.isEmpty. The target row is found by scanning down from the focus after any
 * active edit is stopped, and the old selection is cleared before the move.
 */
package com.pelvavik.view.csvtable.action;

import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.util.ObjectUtil;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.event.ActionEvent;

/**
 * 直下の境界線のセルを選択
 */
public class SelectNextEdgeOfRowDataAction extends ExAction {
	private static final long serialVersionUID = -2645893695710383347L;
	private DataTable dataTable;

	public SelectNextEdgeOfRowDataAction(DataTable dataTable) {
		this.dataTable = dataTable;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (dataTable.isEditing()) {
			dataTable.stopCellEditing();
		}

		int focusedRow = dataTable.getFocusedRow();
		int focusedColumn = dataTable.getFocusedColumn();
		int rowCount = dataTable.getRowCount();
		Object current = dataTable.getValueAt(focusedRow, focusedColumn);
		boolean isEmpty = ObjectUtil.isEmpty(current);

		// A filled cell above an empty one starts the scan inside the gap. Row 0 filled, rows 1
		// and 2 empty and row 3 filled gives row 3.
		if (!isEmpty && focusedRow != rowCount - 1
				&& ObjectUtil.isEmpty(dataTable.getValueAt(focusedRow + 1, focusedColumn))) {
			isEmpty = true;
			focusedRow++;
		}
		// Fallback when the focus is empty and every cell below it is empty too.
		int row = rowCount - 1;

		for (int i = focusedRow; i < rowCount; i++) {
			boolean cellEmpty = ObjectUtil.isEmpty(dataTable.getValueAt(i, focusedColumn));
			if (isEmpty) {
				if (!cellEmpty) {
					row = i;
					break;
				}
			} else {
				if (cellEmpty) {
					// Never above the focus, since the focused cell is filled whenever this branch
					// runs.
					row = i - 1;
					break;
				}
			}
		}
		dataTable.getCsvEditorTable().clearAllHeaderSelections();
		dataTable.clearSelection();
		dataTable.changeSelection(row, focusedColumn, false, false);
	}
}
