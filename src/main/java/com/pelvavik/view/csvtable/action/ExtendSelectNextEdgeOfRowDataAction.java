/*
 * Extends the selection down the focused column to the edge of a run of filled or empty cells,
 * judged by ObjectUtil.isEmpty. Any active edit is stopped, a target row is found by scanning down
 * from the focus, and the selection is extended there.
 */
package com.pelvavik.view.csvtable.action;

import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.util.ObjectUtil;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.event.ActionEvent;

/**
 * 直下の境界線まで選択を拡張
 */
public class ExtendSelectNextEdgeOfRowDataAction extends ExAction {
	private static final long serialVersionUID = -2645893695710383347L;
	private DataTable dataTable;

	public ExtendSelectNextEdgeOfRowDataAction(DataTable dataTable) {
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

		// Only a filled cell directly above an empty one steps into the gap. Otherwise a filled
		// focus keeps its run: for column values [x, y, z, ''] focused on row 0, the scan meets
		// the empty cell at row 3 and yields row 2.
		if (!isEmpty && focusedRow != rowCount - 1
				&& ObjectUtil.isEmpty(dataTable.getValueAt(focusedRow + 1, focusedColumn))) {
			isEmpty = true;
			focusedRow++;
		}
		// Default when no boundary is met, for example when every cell below an empty focus is
		// empty.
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
					row = i - 1;
					break;
				}
			}
		}
		dataTable.getCsvEditorTable().clearAllHeaderSelections();
		dataTable.changeSelection(row, focusedColumn, false, true);
	}
}
