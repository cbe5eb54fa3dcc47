/*
 * Moves the selection to the single cell that bounds a run of filled or empty cells left of the
 * focus, judged by ObjectUtil.isEmpty. After any edit is stopped, the scan runs toward column 0,
 * and the old selection is cleared before the target cell is selected.
 */
package com.pelvavik.view.csvtable.action;

import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.util.ObjectUtil;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.event.ActionEvent;

/**
 * 左側の境界線のセルを選択
 */
public class SelectPreviousEdgeOfColumnDataAction extends ExAction {
	private static final long serialVersionUID = -2645893695710383347L;
	private DataTable dataTable;

	public SelectPreviousEdgeOfColumnDataAction(DataTable dataTable) {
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

		// On column 0 no neighbour exists, so this step is skipped. A filled focus then scans only
		// itself and stays at column 0.
		if (!isEmpty && focusedColumn != 0
				&& ObjectUtil.isEmpty(dataTable.getValueAt(focusedRow, focusedColumn - 1))) {
			isEmpty = true;
			focusedColumn--;
		}
		// Default target when the scan reaches column 0 without meeting a boundary.
		int column = 0;

		for (int i = focusedColumn; i >= 0; i--) {
			boolean cellEmpty = ObjectUtil.isEmpty(dataTable.getValueAt(focusedRow, i));
			if (isEmpty) {
				if (!cellEmpty) {
					column = i;
					break;
				}
			} else {
				if (cellEmpty) {
					// The column right of the first empty cell starts the filled run, and it is
					// never right of the focus.
					column = i + 1;
					break;
				}
			}
		}
		dataTable.getCsvEditorTable().clearAllHeaderSelections();
		dataTable.clearSelection();
		dataTable.changeSelection(focusedRow, column, false, false);
	}
}
