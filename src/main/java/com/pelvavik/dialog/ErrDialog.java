/*
 * Modal, ownerless error dialog built directly on JDialog, with a read-only wrapping text area and
 * one OK button. Both OK and the window's close button only hide the dialog, so the same instance
 * can be shown again after setMsg replaces the text.
 */
package com.pelvavik.dialog;

import com.pelvavik.common.util.AppProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 予期しないエラー(メモリ不足)を表示するダイアログです。
 * 表示するときに新しく部品を作らないよう、あらかじめ作っておきます。
 */
public class ErrDialog extends JDialog {

	private static final long serialVersionUID = -5306236183719442306L;

	private final JTextArea textArea = new JTextArea();

	public ErrDialog() {
		// The cast of null to Frame selects the JDialog(Frame, String, boolean) constructor. With
		// no owner, setLocationRelativeTo(null) below centers the dialog on the screen.
		super((Frame) null, AppProperties.get("label.words.error"), true);
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);

		JButton okButton = new JButton(AppProperties.get("label.words.ok"));
		okButton.addActionListener(e -> setVisible(false));
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPane.add(okButton);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		// Making OK the default button lets the Enter key dismiss the dialog.
		getRootPane().setDefaultButton(okButton);

		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setSize(new Dimension(420, 200));
		setLocationRelativeTo(null);
	}

	public void setMsg(String msg) {
		textArea.setText(msg);
	}
}
