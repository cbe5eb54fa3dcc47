/*
 * Base of every undoable step. Subclasses implement undo and redo, and runUndo and runRedo call
 * them and then reapply the selection that memorizeSelection captured. Edits also form a doubly
 * linked history list through pre and next.
 */
package com.pelvavik.view.csvtable.undosupport;

import com.pelvavik.view.csvtable.DataTable;
import com.pelvavik.view.csvtable.selection.DataTableSelectionContainer;

public abstract class Edit {
	protected DataTableSelectionContainer selectionContainer;

	public void runUndo(DataTable dataTable) {
		undo(dataTable);
		restoreSelection(dataTable);
	}

	public void runRedo(DataTable dataTable) {
		redo(dataTable);
		restoreSelection(dataTable);
	}

	protected void restoreSelection(DataTable dataTable) {
		// This reapplies the selection stored by memorizeSelection, which EditManager.put calls
		// when the edit is added.
		dataTable.importSelection(selectionContainer);
	}

	public void memorizeSelection(DataTable dataTable) {
		selectionContainer = dataTable.exportSelection();
	}

	public abstract void undo(DataTable dataTable);

	public abstract void redo(DataTable dataTable);

	protected Edit pre;
	protected Edit next;

	public final Edit getPre() {
		return pre;
	}

	public final Edit getNext() {
		return next;
	}

	public boolean hasPre() {
		if (pre != null) {
			return true;
		}
		return false;
	}

	public final boolean hasNext() {
		if (next != null) {
			return true;
		}
		return false;
	}

	public final void setPre(Edit edit) {
		// Setting one side also sets the other, so edit.next points back to this edit.
		pre = edit;
		if (edit != null) {
			edit.next = this;
		}
	}

	public final void setNext(Edit edit) {
		next = edit;
		if (edit != null) {
			edit.pre = this;
		}
	}

	/**
	 * Walks toward the head recursively, clearing each pair of links so that no earlier edit stays
	 * attached.
	 */
	public final void dumpPre() {
		if (pre != null) {
			pre.next = null;
			pre.dumpPre();
			pre = null;
		}
	}

	/**
	 * Walks toward the tail recursively, clearing each pair of links; this also detaches a
	 * trailing sentinel.
	 */
	public final void dumpNext() {
		if (next != null) {
			next.pre = null;
			next.dumpNext();
			next = null;
		}
	}

}
