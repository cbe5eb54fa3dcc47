/*
 * Modal dialog asking which way the remaining cells move when cells are deleted, kept as one
 * lazily created instance. setVisible re-selects the radio button that matches the last value
 * committed by OK, so a cancelled change is discarded. processOK turns the selected index back
 * into the stored direction, which callers read through getDirection after the dialog closes.
 */
package com.pelvavik.dialog;

import com.pelvavik.common.swing.component.ExButtonGroup;
import com.pelvavik.common.swing.dialog.AbstractDialog;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;

import java.awt.GridLayout;

import javax.swing.JRadioButton;

/**
 * セルを削除するときの詰める方向を選ぶダイアログです(InsertCellDialog と対)。
 * 一つのインスタンスを使い回し、前回 OK で選んだ方向を次も表示します。
 */
public class DeleteCellDialog extends AbstractDialog {

	private static final long serialVersionUID = -6152236458196349411L;
	// 1: 左方向にシフト, 0: 上方向にシフト
	private int direction = 1;
	private ExButtonGroup group;

	private static DeleteCellDialog instance;

	/**
	 * Created on the first call, taking whatever C001Global.mainFrame holds at that moment as the
	 * owner for every later use.
	 */
	public static DeleteCellDialog getInstance() {
		if (instance == null) {
			instance = new DeleteCellDialog();
		}
		return instance;
	}

	private DeleteCellDialog() {
		super(C001Global.mainFrame, "PelvaVik", true);
		contentPanel.setLayout(new GridLayout(0, 1, 0, 5));

		JRadioButton leftButton = new JRadioButton(AppProperties.get("label.dialog.cellShift.left"));
		contentPanel.add(leftButton);
		JRadioButton upButton = new JRadioButton(AppProperties.get("label.dialog.cellShift.up"));
		contentPanel.add(upButton);

		group = new ExButtonGroup(leftButton, upButton);
		group.setActionListener(okAction);

		this.pack();
	}

	@Override
	public void setVisible(boolean visible) {
		this.setLocationRelativeTo(this.getOwner());
		// 取り消した選択は残さない。インデックス 0 が左、1 が上
		group.setSelectedIndex(direction == 1 ? 0 : 1);
		super.setVisible(visible);
	}

	@Override
	protected boolean processOK() {
		// Index 0 (left) maps to direction 1 and index 1 (up) maps to 0. This is the inverse of
		// the mapping in setVisible, so the two must change together.
		direction = group.getSelectedIndex() == 0 ? 1 : 0;
		return super.processOK();
	}

	public int getDirection() {
		return direction;
	}
}
