/*
 * Swaps the table model's whole data list between two snapshots: undo installs before and redo
 * installs after. Both go through changeData, which passes the model's current column identifiers
 * along with the list.
 */
package com.pelvavik.view.csvtable.undosupport;

import com.pelvavik.common.fw.collection.MjList;
import com.pelvavik.data.TynList;
import com.pelvavik.view.csvtable.DataTable;

public class ChangeModelEdit extends Edit {
	private TynList before;
	private TynList after;

	public ChangeModelEdit(TynList before, TynList after) {
		this.before = before;
		this.after = after;

	}

	@Override
	public void undo(DataTable dataTable) {
		changeData(dataTable, before);

	}

	@Override
	public void redo(DataTable dataTable) {
		changeData(dataTable, after);

	}

	private void changeData(DataTable dataTable, TynList dataList) {
		// The identifiers are read before the swap, so the model receives its present header names
		// together with the new list.
		MjList<String> columnIdentifier = dataTable.getDataTableModel().getColumnIdentifiers();
		dataTable.getDataTableModel().setDataList(dataList, columnIdentifier);
	}
}
