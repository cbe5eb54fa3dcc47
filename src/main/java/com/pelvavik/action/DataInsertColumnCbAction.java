/*
 * Inserts columns into the current CSV table through insertColumnCb with fixed format characters:
 * tab as separator, double quote as quote and NUL as escape, whatever the open file's own settings
 * are.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.csvtable.CsvEditorTable;

import java.awt.event.ActionEvent;

/**
 * {@code DataInsertColumnCbAction}
 */
public class DataInsertColumnCbAction extends ExxAction {

	/**
	 * コンストラクタ.
	 */
	public DataInsertColumnCbAction() {
		super(AppProperties.get("label.action.data.insertColumnCb"), 'C');
	}

	@Override
	public void run(ActionEvent e) {
		CsvEditorTable table = C001Global.controller.getCurrentCsvTable();
		table.insertColumnCb('\t', '"', '\0');
	}
}
