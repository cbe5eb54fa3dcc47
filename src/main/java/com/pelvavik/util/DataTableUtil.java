/*
 * Installs a list of rows into an ExTable by building a DataTableModel, optionally one that
 * refuses every cell edit, and choosing column identifiers from the given header or, when it is
 * null or empty, from the list's column count. The two-argument overload is the editable case.
 */
package com.pelvavik.util;

import com.pelvavik.common.fw.collection.MjList;
import com.pelvavik.data.TynList;
import com.pelvavik.view.csvtable.DataTableModel;
import com.pelvavik.view.csvtable.ExTable;

public class DataTableUtil {
	public static void displayData(final ExTable table, TynList list,
			MjList<String> header) {
		displayData(table, list, header, false);
	}

	public static void displayData(final ExTable table, TynList list,
			MjList<String> header, boolean readOnly) {
		DataTableModel tableModel;
		if (readOnly) {
			tableModel = new DataTableModel() {
				private static final long serialVersionUID = 2969744384890303346L;

				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
		} 
		else {
			tableModel = new DataTableModel();
		}

		MjList<String> columnIdentifier;
		if (header != null && header.size() > 0) {
			columnIdentifier = header;
			tableModel.setAutoCreateHeaderNameWithoutChange(false);
		} else {
			columnIdentifier = new MjList<>();
			// A negative column count falls back to the width of the first row, so an empty list
			// with no column count leaves zero columns.
			if (list.getColSize() < 0) {
				if (list.size() > 0) {
					columnIdentifier.setSize(list.get(0).size());
				}
			} else {
				columnIdentifier.setSize(list.getColSize());
			}
		}

		tableModel.setDataList(list, columnIdentifier);
		table.setModel(tableModel);
		tableModel.setColumnCount(columnIdentifier.size());
		// Runs only after setModel and setColumnCount, so the top-left cell is selected in the new
		// model.
		table.changeSelection(0, 0, false, false);
	}
}
