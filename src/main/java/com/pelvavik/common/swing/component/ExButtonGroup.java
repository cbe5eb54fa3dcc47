/*
 * Keeps the buttons mutually exclusive and tracks them in constructor order, so selection can be
 * set and read by position. A double-click on any button selects it and then sends one action
 * event to the single listener set through setActionListener.
 */
package com.pelvavik.common.swing.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * 選択をインデックスで扱うボタングループです。ボタンのダブルクリックで setActionListener の処理を実行します。
 */
public class ExButtonGroup extends ButtonGroup {

	private static final long serialVersionUID = 2791632981052745416L;

	/**
	 * Holds the buttons in the order given to the constructor; the indexes used by
	 * setSelectedIndex and getSelectedIndex refer to this order.
	 */
	private final List<AbstractButton> list = new ArrayList<AbstractButton>();

	private ActionListener actionListener;

	public ExButtonGroup(AbstractButton... buttons) {
		for (final AbstractButton b : buttons) {
			add(b);
			list.add(b);
			b.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// Double-clicks do nothing until a listener is set. The button is selected
					// first so that the listener can read the new choice through getSelectedIndex.
					if (e.getClickCount() == 2 && actionListener != null) {
						b.setSelected(true);
						actionListener.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, null));
					}
				}
			});
		}
	}

	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * An index outside 0 to size-1 throws IndexOutOfBoundsException from the list.
	 */
	public void setSelectedIndex(int i) {
		list.get(i).setSelected(true);
	}

	/**
	 * 選択されたボタンのインデックスです。なければ -1 です。
	 */
	public int getSelectedIndex() {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isSelected()) {
				return i;
			}
		}
		return -1;
	}
}
