/*
 * Selection model for one table axis, rows when type is 1 and columns otherwise, that works with
 * DataTableSelectionSupport. While the support reports a transaction, adding an interval caches
 * the current selection in the support and then selects only the new interval, and removing acts
 * as adding. Setting or clearing the selection drops the cached ranges, or marks them for dropping
 * during a transaction, and fires a change over them so they repaint.
 */
package com.pelvavik.view.csvtable.selection;

import javax.swing.DefaultListSelectionModel;

/**
 * DataTable の行・列の選択モデル。Ctrl で追加した範囲の前の範囲は DataTableSelectionSupport にキャッシュします。
 */
public class DataTableSelectionModel extends DefaultListSelectionModel {

	private static final long serialVersionUID = 2383630867316484562L;

	/** 1:行 2:列 */
	private final int type;

	private DataTableSelectionSupport selectionSupport;

	public DataTableSelectionModel(int type) {
		this.type = type;
	}

	public void setSelectionSupport(DataTableSelectionSupport selectionSupport) {
		this.selectionSupport = selectionSupport;
	}

	/**
	 * 範囲の変更を通知します。first > last(キャッシュなし)なら何もしません。
	 */
	public void fireValueChange(int first, int last, boolean isAdjusting) {
		// fireValueChanged is protected in DefaultListSelectionModel; this makes it callable from
		// outside and skips empty ranges.
		if (first > last) {
			return;
		}
		fireValueChanged(first, last, isAdjusting);
	}

	/**
	 * 選択し直すとキャッシュした範囲を消します(トランザクション中は終了時に消します)。
	 */
	@Override
	public void setSelectionInterval(int index0, int index1) {
		clearAdditionalSelection(selectionSupport != null && selectionSupport.isTran());
		super.setSelectionInterval(index0, index1);
	}

	/**
	 * トランザクション中(Ctrl+クリック)は今の範囲をキャッシュして、新しい範囲だけを選択します。
	 */
	@Override
	public void addSelectionInterval(int index0, int index1) {
		if (selectionSupport != null && selectionSupport.isTran()) {
			// With 1 to 3 selected, adding 6 caches 1 to 3 and then selects 6 alone.
			selectionSupport.cacheCurrentSelection();
			super.setSelectionInterval(index0, index1);
		} else {
			super.addSelectionInterval(index0, index1);
		}
	}

	/**
	 * トランザクション中は選択を残してリードだけ移します。
	 */
	@Override
	public void removeSelectionInterval(int index0, int index1) {
		if (selectionSupport != null && selectionSupport.isTran()) {
			// Routing through addSelectionInterval makes a Ctrl-click on a selected index reselect
			// it instead of toggling it off.
			addSelectionInterval(index0, index1);
		} else {
			super.removeSelectionInterval(index0, index1);
		}
	}

	/**
	 * リードだけを移し、選択は変えません(行・列全体の選択)。
	 */
	@Override
	public void setLeadSelectionIndex(int leadIndex) {
		// moveLeadSelectionIndex moves the lead without changing which indexes are selected.
		moveLeadSelectionIndex(leadIndex);
	}

	@Override
	public void clearSelection() {
		clearAdditionalSelection(false);
		super.clearSelection();
	}

	/**
	 * キャッシュした範囲を消し、その範囲が再描画されるように通知します。
	 */
	private void clearAdditionalSelection(boolean lazy) {
		if (selectionSupport == null || !selectionSupport.isSelectedAdditionaly()) {
			return;
		}
		// The bounds are read before the cache is cleared, since clearing would lose them.
		int min = type == 1 ? selectionSupport.getAdditionalMinRowIndex() : selectionSupport.getAdditionalMinColumnIndex();
		int max = type == 1 ? selectionSupport.getAdditionalMaxRowIndex() : selectionSupport.getAdditionalMaxColumnIndex();
		if (lazy) {
			selectionSupport.markAsClear();
		} else {
			selectionSupport.clearAdditionalSelection();
		}
		fireValueChange(min, max, getValueIsAdjusting());
	}
}
