/*
 * Shows a dialog for row count, column count and CSV metadata, then opens a CSV tab prefilled with
 * that many rows. Each row is a list sized to the column count. Bound to Ctrl+Shift+N and enabled
 * from construction.
 */
package com.pelvavik.action;

import com.pelvavik.common.fw.collection.MjList;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.data.TynList;
import com.pelvavik.dialog.FileNewSettingDialog;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.model.DefaultCsvMeta;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class FileNewWithSettingsAction extends ExxAction{

	public FileNewWithSettingsAction() {
		super(AppProperties.get("label.action.file.newWithSettings"), 'W', true);
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.SHIFT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK));
		setSmallIcon(SwUtil.getImageIcon("table_add.png"));
		setEnabled(true);
	}

	@Override
	public void run(ActionEvent e) {
		FileNewSettingDialog dialog = new FileNewSettingDialog();
		dialog.setVisible(true);
		// Cancelling the dialog opens no tab.
		if (!dialog.isOKprocessed()) {
			return;
		}
		addNewTab(dialog.getRow(), dialog.getColumn(), dialog.getCsvMeta());
	}

	public void addNewTab(int row, int column, CsvMeta csvMeta) {
		TynList dataList = new TynList();
		// A row count of 0 or less gives an empty list. For example, row 3 and column 4 add three
		// MjLists, each given setSize(4).
		for (int i=0;i<row;i++) {
			MjList mjList = new MjList<>();
			mjList.setSize(column);
			dataList.add(mjList);
		}
		// A null csvMeta falls back to DefaultCsvMeta's initial metadata.
		C001Global.controller.addCsvTab(dataList,
				csvMeta == null ? DefaultCsvMeta.getInitialCsvMeta() : csvMeta, null);
	}

}
