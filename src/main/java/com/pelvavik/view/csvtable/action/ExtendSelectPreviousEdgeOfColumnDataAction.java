/*
 * Extends the selection along the focused row, leftward, to the edge of a run of filled or empty
 * cells, judged by ObjectUtil.isEmpty. After any active edit is stopped, the scan runs from the
 * focused column toward column 0 and extends the selection to the column it picks.
 */
package com.pelvavik.view.csvtable.action;

import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.util.ObjectUtil;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.event.ActionEvent;

/**
 * 左側の境界線まで選択を拡張
 */
public class ExtendSelectPreviousEdgeOfColumnDataAction extends ExAction {
	private static final long serialVersionUID = -2645893695710383347L;
	private DataTable dataTable;

	public ExtendSelectPreviousEdgeOfColumnDataAction(DataTable dataTable) {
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

		// For row [a, '', '', b, c] focused on b, the left neighbour is empty, so the scan starts
		// at column 2 and stops at a, column 0. Focused on c, no step is taken, and the scan stops
		// at the empty column 2, giving column 3.
		if (!isEmpty && focusedColumn != 0
				&& ObjectUtil.isEmpty(dataTable.getValueAt(focusedRow, focusedColumn - 1))) {
			isEmpty = true;
			focusedColumn--;
		}
		// Used when no boundary is found before column 0.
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
					column = i + 1;
					break;
				}
			}
		}
		dataTable.getCsvEditorTable().clearAllHeaderSelections();
		dataTable.changeSelection(focusedRow, column, false, true);
	}
}
