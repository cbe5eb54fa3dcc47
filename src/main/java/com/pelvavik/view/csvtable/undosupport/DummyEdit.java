/*
 * An edit whose undo and redo do nothing. MultiCellEdit.commit returns it when no cell changed.
 */
package com.pelvavik.view.csvtable.undosupport;

import com.pelvavik.view.csvtable.DataTable;

public class DummyEdit extends Edit {

	@Override
	public void undo(DataTable dataTable) {
	}

	@Override
	public void redo(DataTable dataTable) {
	}

}
