/*
 * Moves the selection to one cell on the focused row: the right edge of a run of filled or empty
 * cells, judged by ObjectUtil.isEmpty. The target column is chosen by the same rightward scan as
 * the extending variant, but the old selection is cleared rather than extended.
 */
package com.pelvavik.view.csvtable.action;

import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.util.ObjectUtil;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.event.ActionEvent;

/**
 * 右側の境界線のセルを選択
 */
public class SelectNextEdgeOfColumnDataAction extends ExAction {
	private static final long serialVersionUID = -2645893695710383347L;
	private DataTable dataTable;

	public SelectNextEdgeOfColumnDataAction(DataTable dataTable) {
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

		// On the last column this step is skipped. A filled focus there finds no empty cell, so
		// the column stays at the last one and the selection does not move.
		if (!isEmpty && focusedColumn != columnCount - 1
				&& ObjectUtil.isEmpty(dataTable.getValueAt(focusedRow, focusedColumn + 1))) {
			isEmpty = true;
			focusedColumn++;
		}
		// Fallback for a scan that finds no boundary, such as an empty cell with nothing filled to
		// its right.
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
					column = i - 1;
					break;
				}
			}
		}
		dataTable.getCsvEditorTable().clearAllHeaderSelections();
		// Clearing first and passing false as the last argument leaves only the target cell
		// selected.
		dataTable.clearSelection();
		dataTable.changeSelection(focusedRow, column, false, false);
	}
}
