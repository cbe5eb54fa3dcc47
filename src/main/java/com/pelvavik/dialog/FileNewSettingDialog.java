/*
 * Modal dialog that takes the row count, column count and CSV metadata for a new file from an
 * embedded FileNewPrePanel and exposes them through getters after a successful OK.
 */
package com.pelvavik.dialog;

import com.pelvavik.common.swing.dialog.AbstractDialog;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.preference.FileNewPrePanel;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.SwUtil2;

import java.awt.BorderLayout;

public class FileNewSettingDialog extends AbstractDialog {
	private static final long serialVersionUID = 2995391365928087770L;

	/**
	 * These stay -1, -1 and null until an OK passes validation.
	 */
	private int row = -1;
	private int column = -1;
	private CsvMeta csvMeta;

	private FileNewPrePanel fileNewPrePanel;

	public FileNewSettingDialog() {
		super(C001Global.mainFrame,
				AppProperties.get("label.action.file.newWithSettings"), true);
		
		contentPanel.setLayout(new BorderLayout(0, 0));
		fileNewPrePanel = new FileNewPrePanel(false);
		contentPanel.add(fileNewPrePanel, BorderLayout.CENTER);
		
		pack();
		
	}

	@Override
	protected boolean processOK() {
		// Any Throwable from validation is reported through SwUtil2.handleError and OK is refused
		// by returning false, before any value is recorded.
		try {
			fileNewPrePanel.validate();
		} catch (Throwable e) {
			SwUtil2.handleError(e);
			return false;
		}
		
		row = fileNewPrePanel.getRowCount();
		column = fileNewPrePanel.getColumnCount();
		csvMeta = fileNewPrePanel.getCsvMeta();

		return super.processOK();
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public CsvMeta getCsvMeta() {
		return csvMeta;
	}
	

}
