/*
 * Keeps the selected flag of the table's top-left corner and passes each real change to a single
 * optional listener.
 */
package com.pelvavik.view.csvtable.selection;

import com.pelvavik.common.adotpor.Adoptor;

/**
 * 左上の角(全選択)の選択状態
 */
public class LeftTopHeaderSelectionModel {

	private boolean selected = false;

	private Adoptor<Boolean> selectionListener;

	public boolean isSelected() {
		return selected;
	}

	/**
	 * 状態が変わったときだけリスナーに通知します。
	 */
	public void setSelected(boolean selected) {
		if (this.selected == selected) {
			return;
		}
		this.selected = selected;
		if (selectionListener != null) {
			selectionListener.exec(selected);
		}
	}

	/**
	 * A new listener replaces the previous one; null stops notifications.
	 */
	public void setSelectionListener(Adoptor<Boolean> selectionListener) {
		this.selectionListener = selectionListener;
	}
}
