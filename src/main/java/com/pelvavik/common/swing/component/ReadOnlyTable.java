/*
 * A JTable that refuses all cell editing. A double-click on a row, or Enter while focus is inside
 * the table, becomes one ActionEvent sent to every registered listener in the order they were
 * added.
 */
package com.pelvavik.common.swing.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * 編集できない表です。行のダブルクリックか Enter で addActionListener の処理を実行します。
 */
public class ReadOnlyTable extends JTable {

	private static final long serialVersionUID = -6025841931766040523L;

	private final List<ActionListener> listeners = new ArrayList<ActionListener>();

	public ReadOnlyTable() {
		super();
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// rowAtPoint returns -1 for clicks below the last row, so a double-click on empty
				// space fires nothing.
				if (e.getClickCount() == 2 && rowAtPoint(e.getPoint()) >= 0) {
					fireAction();
				}
			}
		});
		// A binding in the table's own input map takes precedence over any Enter binding that the
		// look and feel supplies.
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "activateRow");
		getActionMap().put("activateRow", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				fireAction();
			}
		});
	}

	public void addActionListener(ActionListener l) {
		listeners.add(l);
	}

	/**
	 * The event source is the table itself and no row is passed, so listeners read the current
	 * selection. Enter fires even when no row is selected.
	 */
	private void fireAction() {
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
		for (ActionListener l : listeners) {
			l.actionPerformed(e);
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
