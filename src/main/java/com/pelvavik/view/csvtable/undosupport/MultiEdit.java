/*
 * Bundles several edits into one undo step and treats the first one apart: it is undone first and
 * redone last.
 */
package com.pelvavik.view.csvtable.undosupport;

import com.pelvavik.view.csvtable.DataTable;

import java.util.List;

/**
 * 複数の Edit をひとつの取り消し単位にします。先頭はセルの編集、残りはトランザクション中に put された Edit です。
 */
public class MultiEdit extends Edit {

	private List<Edit> edits;

	public MultiEdit(List<Edit> edits) {
		this.edits = edits;
	}

	/**
	 * セルを先に戻し(追加した行・列のセルを含むため)、残りは後ろから戻します。
	 */
	@Override
	public void undo(DataTable dataTable) {
		// The list must not be empty; for [cell, A, B], undo runs cell, B, A and redo runs A, B,
		// cell.
		edits.get(0).undo(dataTable);
		for (int i = edits.size() - 1; i > 0; i--) {
			edits.get(i).undo(dataTable);
		}
	}

	/**
	 * put した順にやり直し、セルは最後にやり直します。
	 */
	@Override
	public void redo(DataTable dataTable) {
		for (int i = 1; i < edits.size(); i++) {
			edits.get(i).redo(dataTable);
		}
		edits.get(0).redo(dataTable);
	}
}
