/*
 * Extends the selection along the focused row, rightward, to the edge of a run of filled or empty
 * cells, judged by ObjectUtil.isEmpty. Any active edit is stopped first, then a target column is
 * found by scanning right from the focus, and the selection is extended to it.
 */
package com.pelvavik.view.csvtable.action;

import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.util.ObjectUtil;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.event.ActionEvent;

/**
 * 右側の境界線まで選択を拡張
 */
public class ExtendSelectNextEdgeOfColumnDataAction extends ExAction {
	private static final long serialVersionUID = -2645893695710383347L;
	private DataTable dataTable;

	public ExtendSelectNextEdgeOfColumnDataAction(DataTable dataTable) {
		this.dataTable = dataTable;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (dataTable.isEditing()) {
			dataTable.stopCellEditing();
		}

		int focusedRow = dataTable.getFocusedRow();
		int focusedColumn = dataTable.getFocusedColumn();
		int columnCount = dataTable.getColumnCount();
		Object current = dataTable.getValueAt(focusedRow, focusedColumn);
		boolean isEmpty = ObjectUtil.isEmpty(current);

		// A filled cell with an empty right neighbour jumps the gap. With row [a, b, '', '', c]
		// and focus on b, the scan starts at column 2 in empty mode and stops at c, column 4.
		if (!isEmpty && focusedColumn != columnCount - 1
				&& ObjectUtil.isEmpty(dataTable.getValueAt(focusedRow, focusedColumn + 1))) {
			isEmpty = true;
			focusedColumn++;
		}
		// Kept when the scan meets no boundary, so the selection reaches the last column.
		int column = columnCount - 1;

		for (int i = focusedColumn; i < columnCount; i++) {
			boolean cellEmpty = ObjectUtil.isEmpty(dataTable.getValueAt(focusedRow, i));
			if (isEmpty) {
				if (!cellEmpty) {
					column = i;
					break;
				}
			} else {
				if (cellEmpty) {
					// The cell before the first empty one is the end of the filled run. It is
					// never left of the focus, because the focused cell itself is filled in this
					// mode.
					column = i - 1;
					break;
				}
			}
		}
		dataTable.getCsvEditorTable().clearAllHeaderSelections();
		dataTable.changeSelection(focusedRow, column, false, true);
	}
}
