/*
 * Modal dialog, owned by another dialog, for editing the body of a JavaScript function that runs
 * for each cell and decides whether that cell's value is wrapped in the chosen quote characters.
 * The function header and closing brace are fixed labels around the text area, so the text held
 * and returned is only the body. processOK checks the body with the shared CsvQuoteMacro and keeps
 * the dialog open with a warning if the check fails. The caller reads the accepted text with
 * getMacroInner.
 */
package com.pelvavik.dialog;

import com.pelvavik.common.swing.dialog.AbstractDialog;
import com.pelvavik.model.CsvQuoteMacro;
import com.pelvavik.util.SwUtil2;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class QuoteOptionMacroDialog extends AbstractDialog {
	
	/**
	 * Holds only the function body; the header and brace never appear in this text.
	 */
	private JTextArea txtrReturnRowindex;
	
	public QuoteOptionMacroDialog(Dialog owner) {
		super(owner, "マクロ", true);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 0};
		gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		// Rows 0 and 2 share the extra height, so both the explanation label and the text area
		// grow when the dialog is resized.
		gridBagLayout.rowWeights = new double[]{1.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		contentPanel.setLayout(gridBagLayout);
		
		JLabel lbljavascripttrue = new JLabel("<html>\n以下のJavaScript関数は、それぞれのセルに対して実行されます。<br>\n関数がtrueを返す場合に、そのセルの値を指定された囲い文字で囲います。<br><br>\n引数<br>\nvalue: セルの値です。<br>\nrowNo: 行の番号です。（先頭行は1です。）<br>\ncolumnNo: 列の番号です。（先頭列は1です。）<br>\n</html>");
		GridBagConstraints gbc_lbljavascripttrue = new GridBagConstraints();
		gbc_lbljavascripttrue.fill = GridBagConstraints.HORIZONTAL;
		gbc_lbljavascripttrue.insets = new Insets(0, 0, 5, 0);
		gbc_lbljavascripttrue.gridx = 0;
		gbc_lbljavascripttrue.gridy = 0;
		contentPanel.add(lbljavascripttrue, gbc_lbljavascripttrue);
		
		JLabel lblFunctionvalueRowindexColumnindex = new JLabel("function(value, rowNo, columnNo) {");
		GridBagConstraints gbc_lblFunctionvalueRowindexColumnindex = new GridBagConstraints();
		gbc_lblFunctionvalueRowindexColumnindex.insets = new Insets(0, 0, 5, 0);
		gbc_lblFunctionvalueRowindexColumnindex.anchor = GridBagConstraints.WEST;
		gbc_lblFunctionvalueRowindexColumnindex.gridx = 0;
		gbc_lblFunctionvalueRowindexColumnindex.gridy = 1;
		contentPanel.add(lblFunctionvalueRowindexColumnindex, gbc_lblFunctionvalueRowindexColumnindex);
		
		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.insets = new Insets(0, 15, 5, 0);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 2;
		contentPanel.add(scrollPane, gbc_scrollPane);
		
		txtrReturnRowindex = new JTextArea();
		txtrReturnRowindex.setRows(5);
		scrollPane.setViewportView(txtrReturnRowindex);
		
		JLabel label = new JLabel("}");
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.anchor = GridBagConstraints.WEST;
		gbc_label.gridx = 0;
		gbc_label.gridy = 3;
		contentPanel.add(label, gbc_label);
		
		pack();
	}
	
	/**
	 * Replaces the body shown in the text area; it is not validated until OK is pressed.
	 */
	public void setMacroInner(String text) {
		txtrReturnRowindex.setText(text);
	}
	
	@Override
	protected boolean processOK() {
		CsvQuoteMacro csvQuoteMacro = CsvQuoteMacro.getInstance();
		// Only the body text is passed to validate. On failure a warning is shown with no parent
		// component, and false keeps the dialog open with the text as typed.
		if(!csvQuoteMacro.validate(txtrReturnRowindex.getText())) {
			SwUtil2.showWarnMessage(null, "msg.warn.invalidJs");
			return false;
		}
		
		return super.processOK();
	}
	
	public String getMacroInner() {
		return txtrReturnRowindex.getText();
	}
}
