/*
 * Keeps one table's undo history as a linked chain of Edit objects between two EndEdit sentinels,
 * first and last. current marks the newest applied edit. put links a new edit after current and
 * drops any redo history; undo and redo move current along the chain. Each change refreshes the
 * undo and redo actions and sets the tab's updated flag by comparing current with savepoint.
 * Between startMultiCellEdit and stopMultiCellEdit, cell changes collect in a MultiCellEdit, other
 * edits wait in pendingEdits, and the whole set is then stored as one step.
 */
package com.pelvavik.view.csvtable.undosupport;

import com.pelvavik.common.util.ObjectUtil;
import com.pelvavik.config.EditConf;
import com.pelvavik.model.TabTitle;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.csvtable.DataTable;

import java.util.ArrayList;
import java.util.List;

public class EditManager {

	/**
	 * The maximum number of stored edits. It is static, so it is shared by every manager.
	 */
	public static int limit = EditConf.getInstance().getUndableCount();

	private DataTable dataTable;
	private Edit first;
	private Edit current;
	private Edit last;
	/**
	 * The edit that was current at the last save. The tab counts as updated whenever current
	 * differs from it.
	 */
	private Edit savepoint;
	/**
	 * The number of edits from first up to current, kept at or below limit.
	 */
	private int index;
	private TabTitle tabTitle;
	/**
	 * True while an undo or redo is running, so canUndo and canRedo report false during that time.
	 */
	private boolean ignore;
	private boolean transaction;
	private MultiCellEdit multiCellEdit;
	private List<Edit> pendingEdits;

	public EditManager(DataTable dataTable, TabTitle tabTitle) {
		this.dataTable = dataTable;
		this.tabTitle = tabTitle;
		first = new EndEdit();
		last = new EndEdit();
		current = first;
		savepoint = current;
		// save sets the updated flag to false, because savepoint now equals current.
		save();
	}

	public void put(Edit edit) {
		if (transaction) {
			if (pendingEdits == null) {
				pendingEdits = new ArrayList<>(5);
			}
			// During a transaction, edits are only queued; stopMultiCellEdit stores them together
			// with the cell changes.
			pendingEdits.add(edit);
		} else {
			//やり直し履歴を破棄する
			if (current.hasNext()) {
				// Unlinking the redo chain also detaches last, so last is reattached behind the
				// new edit.
				current.dumpNext();
				last.setPre(edit);
			}
			current.setNext(edit);
			edit.setNext(last);

			current = edit;

			index++;
			//サイズが超えると先頭要素を取り消す
			if (limit < index) {
				// When the limit is exceeded, the oldest edit is dropped by linking first past it.
				// For example, with limit 100, the 101st put drops the oldest edit and index stays
				// at 100.
				first.setNext(first.getNext().getNext());
				index = limit;
			}
			//選択を保持
			edit.memorizeSelection(dataTable);

			C001Global.actions.reflesfUndoRedoAction();
			tabTitle.setUpdated(!isSavepoint());
		}
	}

	public static int getLimit() {
		return limit;
	}

	public static void setLimit(int limit) {
		EditManager.limit = limit;
	}

	public void clear() {
		current = first;
		index = 0;
		first.dumpNext();
		C001Global.actions.reflesfUndoRedoAction();
		savepoint = null;
	}

	public void undo() {
		if (!canUndo()) {
			throw new IllegalStateException();
		}
		// While a cell editor is active, the call returns without changing the history.
		if (dataTable.isEditing()) {
			return;
		}
		ignore = true;
		current.runUndo(dataTable);
		// current steps back one edit; once it reaches first, canUndo is false.
		current = current.pre;
		index--;
		ignore = false;
		C001Global.actions.reflesfUndoRedoAction();
		tabTitle.setUpdated(!isSavepoint());
	}

	public void redo() {
		if (!canRedo()) {
			throw new IllegalStateException();
		}
		if (dataTable.isEditing()) {
			return;
		}
		ignore = true;
		// The edit after current is reapplied, and current then moves onto it.
		current.next.runRedo(dataTable);
		current = current.next;
		index++;
		ignore = false;
		C001Global.actions.reflesfUndoRedoAction();
		tabTitle.setUpdated(!isSavepoint());
	}

	public boolean canUndo() {
		if (ignore || transaction) {
			return false;
		}
		if (current != first) {
			return true;
		}
		return false;
	}

	public boolean canRedo() {
		if (ignore || transaction) {
			return false;
		}
		// The null check covers a new or cleared manager, where first is not yet linked to last.
		if (current.next != null && current.next != last) {
			return true;
		}
		return false;
	}

	public void sysout() {
		// Prints each edit between the sentinels on one line, using its toString.
		Edit e = first;
		while (true) {
			e = e.next;
			if (e == last) {
				break;
			}
			System.out.print(e + " ");

		}
		System.out.println();
	}

	public boolean isIgnore() {
		return ignore;
	}

	public void setIgnore(boolean ignore) {
		this.ignore = ignore;
	}

	public void startMultiCellEdit() {
		if (transaction) {
			// A transaction cannot be opened while another is open.
			throw new IllegalStateException();
		}
		transaction = true;
		multiCellEdit = new MultiCellEdit();
	}

	public void put(Object before, Object after, int row, int column) {
		if (transaction) {
			// Inside a transaction the change goes into the open MultiCellEdit, which applies its
			// own equality check.
			multiCellEdit.put(before, after, row, column);
		} else {
			//値が変わらないときは作らない
			if (equals(before, after))
				return;
			put(new SingleCellEdit(before, after, row, column));
		}
	}

	public void stopMultiCellEdit() {
		if (!transaction) {
			throw new IllegalStateException();
		}
		// transaction is cleared first, so the put calls below store into history rather than
		// queueing.
		transaction = false;
		if (pendingEdits == null || pendingEdits.size() == 0) {
			put(multiCellEdit.commit());
		} else {
			// The cell edit is placed ahead of the queued edits, and all of them become a single
			// MultiEdit history step.
			pendingEdits.add(0, multiCellEdit.commit());
			put(new MultiEdit(pendingEdits));
			pendingEdits = null;
		}
		multiCellEdit = null;
	}

	public void stopMultiCellEditWithoutPut() {
		if (!transaction) {
			throw new IllegalStateException();
		}
		transaction = false;
		// Discards the gathered cell changes and queued edits without recording them; only the tab
		// flag is refreshed.
		multiCellEdit = null;
		pendingEdits = null;
		tabTitle.setUpdated(!isSavepoint());
	}

	public void save() {
		savepoint = current;
		tabTitle.setUpdated(!isSavepoint());

	}

	public boolean isSavepoint() {
		if (savepoint == current) {
			return true;
		}
		return false;
	}

	/**
	 * Two values match when both are empty by ObjectUtil.isEmpty, or when their toString forms are
	 * equal. For example, the Integer 5 and the String "5" count as equal.
	 */
	static final boolean equals(Object first, Object second) {
		if (ObjectUtil.isEmpty(first)) {
			return ObjectUtil.isEmpty(second);
		}
		if (ObjectUtil.isEmpty(second)) {
			return false;
		}
		return first.toString().equals(second.toString());
	}

	public boolean isTransaction() {
		return transaction;
	}

	public boolean canUndoOrRedo() {
		if (!canUndo() && !canRedo()) {
			return false;
		}
		return true;
	}
}
