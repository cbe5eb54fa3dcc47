/*
 * Modal dialog that lists every charset name the running JVM supports, in the sorted order of
 * Charset.availableCharsets, and allows one selection. processOK refuses OK while nothing is
 * selected. A double-click with an item selected calls okAction directly. getCharset then gives
 * the chosen name.
 */
package com.pelvavik.dialog;

import com.pelvavik.common.swing.dialog.AbstractDialog;
import com.pelvavik.common.util.AppProperties;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.nio.charset.Charset;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * 使用できる文字コードの一覧から一つ選ぶモーダルダイアログです。
 */
public class AvailableCharsetDialog extends AbstractDialog {

	private static final long serialVersionUID = 3032570968148364101L;

	private JList<String> list;

	public AvailableCharsetDialog(Frame owner) {
		super(owner, AppProperties.get("label.dialog.availableCharset.title"), true);
		init();
	}

	public AvailableCharsetDialog(Dialog owner) {
		super(owner, AppProperties.get("label.dialog.availableCharset.title"), true);
		init();
	}

	private void init() {
		contentPanel.setLayout(new BorderLayout(0, 5));
		contentPanel.add(new JLabel(AppProperties.get("label.dialog.availableCharset.explanation")),
				BorderLayout.NORTH);
		// The names are read once, when the dialog is built.
		list = new JList<String>(Charset.availableCharsets().keySet().toArray(new String[0]));
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// ダブルクリックで決定
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Requiring a selection means a double-click on empty space below the items does
				// nothing.
				if (e.getClickCount() == 2 && list.getSelectedValue() != null) {
					okAction.actionPerformed(null);
				}
			}
		});
		contentPanel.add(new JScrollPane(list), BorderLayout.CENTER);
		// Fixed size of 300 by 400, centred on the owner window.
		setSize(300, 400);
		setLocationRelativeTo(getOwner());
	}

	/**
	 * 文字コードを選んでいなければ閉じません。
	 */
	@Override
	protected boolean processOK() {
		return list.getSelectedValue() != null;
	}

	/**
	 * 選んだ文字コードの名前です。選んでいなければ null です。
	 */
	public String getCharset() {
		return list.getSelectedValue();
	}
}
