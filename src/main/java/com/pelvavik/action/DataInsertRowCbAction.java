/*
 * Calls insertRowCb on the current CSV table with fixed format characters: tab as separator,
 * double quote as quote and NUL as escape, regardless of the open file's CsvMeta.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.csvtable.CsvEditorTable;

import java.awt.event.ActionEvent;

/**
 * {@code DataInsertRowCbAction}
 */
public class DataInsertRowCbAction extends ExxAction {

	/**
	 * コンストラクタ.
	 */
	public DataInsertRowCbAction() {
		super(AppProperties.get("label.action.data.insertRowCb"), 'C');
	}

	@Override
	public void run(ActionEvent e) {
		CsvEditorTable table = C001Global.controller.getCurrentCsvTable();
		table.insertRowCb('\t', '"', '\0');
	}
}
