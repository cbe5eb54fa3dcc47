/*
 * Modal editor for a macro's script text in a syntax-highlighting text area set to JavaScript
 * style. Callers load text with setText and read it back with getText. Cancelling with pending
 * edits asks for confirmation first.
 */
package com.pelvavik.dialog;

import com.pelvavik.common.swing.dialog.AbstractDialog;
import com.pelvavik.common.swing.dialog.GeneralDialog;
import com.pelvavik.util.C001Global;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.Border;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;

public class MacroEditorDialog extends AbstractDialog {

	private static final long serialVersionUID = 1400517871016644953L;
	private RSyntaxTextArea textArea;

	public MacroEditorDialog() {
		super(C001Global.mainFrame, "マクロを編集", true);
		contentPanel.setLayout(new BorderLayout(0, 0));
		
		JPanel panel = new JPanel();
		contentPanel.add(panel, BorderLayout.CENTER);
		panel.setLayout(new BorderLayout(0, 0));
		
		final JScrollPane scrollPane = new JScrollPane();
		panel.add(scrollPane, BorderLayout.CENTER);
		
		textArea = new RSyntaxTextArea();
		textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_JAVASCRIPT);
		scrollPane.setViewportView(textArea);
		
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		panel.add(toolBar, BorderLayout.NORTH);
		
		setBounds(0, 0, 450, 400);
		setLocationRelativeTo(null);
	}
	
	@Override
	protected Border createContentPanelBorder() {
		return null;
	}

	/**
	 * Null is shown as an empty document. The undo history is cleared after loading so that
	 * processCancel does not treat the loaded text itself as an edit.
	 */
	public void setText(String text) {
		if(text == null) {
			textArea.setText("");
		} else {
			textArea.setText(text);
		}
		textArea.discardAllEdits();
	}

	public String getText() {
		return textArea.getText();
	}
	
	@Override
	protected boolean processCancel() {
		// Any available undo or redo means the text was edited. A reply other than yes keeps the
		// dialog open and returns focus to the editor.
		if(textArea.canRedo() || textArea.canUndo()) {
			int ret = GeneralDialog.showDialog(C001Global.mainFrame, 
					"PelvaVik", 
					"編集内容を破棄しますか？", 
					GeneralDialog.QUESTION_OC);
			if(ret != JOptionPane.YES_OPTION) {
				textArea.requestFocusInWindow();
				return false;
			}
		}
		
		return super.processCancel();
	}
}
