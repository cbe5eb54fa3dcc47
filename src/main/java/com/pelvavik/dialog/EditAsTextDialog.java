/*
 * Resizable modal dialog with one monospaced text area. A caller passes text in with setText and
 * reads the edited result back with getText.
 */
package com.pelvavik.dialog;

import com.pelvavik.common.swing.dialog.AbstractDialog;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Util;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 選択したセルを CSV のテキストとして編集するモーダルダイアログです。使い回します。
 */
public class EditAsTextDialog extends AbstractDialog {

	private static final long serialVersionUID = 4581946353280652815L;

	private JTextArea textArea = new JTextArea();

	public EditAsTextDialog(Frame owner) {
		super(owner, AppProperties.get("label.action.edit.editAsText"), true);
		contentPanel.setLayout(new BorderLayout());
		// The font family comes from C001Util.getMonospacedFont at size 12, so characters in
		// columns of text line up.
		textArea.setFont(new Font(C001Util.getMonospacedFont(), Font.PLAIN, 12));
		contentPanel.add(new JScrollPane(textArea), BorderLayout.CENTER);
		setResizable(true);
		setSize(600, 400);
		setLocationRelativeTo(owner);
	}

	public void setText(String text) {
		textArea.setText(text);
		// Moves the caret back to the start, so long text opens scrolled to its top rather than to
		// where the caret was left.
		textArea.setCaretPosition(0);
	}

	public String getText() {
		return textArea.getText();
	}
}
