/*
 * Sentinel for both ends of EditManager's history. Its undo and redo throw if they are ever run.
 */
package com.pelvavik.view.csvtable.undosupport;

import com.pelvavik.view.csvtable.DataTable;

public class EndEdit extends Edit {

	@Override
	public void undo(DataTable dataTable) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void redo(DataTable dataTable) {
		throw new UnsupportedOperationException();
	}

}
