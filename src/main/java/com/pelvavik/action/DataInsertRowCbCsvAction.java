/*
 * Row counterpart of the fixed-format variant: insertRowCb on the current table receives the
 * separator, quote and escape of the open file.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.csvtable.CsvEditorTable;

import java.awt.event.ActionEvent;

/**
 * {@code DataInsertRowCbCsvAction}
 */
public class DataInsertRowCbCsvAction extends ExxAction {

	/**
	 * コンストラクタ.
	 */
	public DataInsertRowCbCsvAction() {
		super(AppProperties.get("label.action.data.insertRowCb.csv"), 'L');
	}

	@Override
	public void run(ActionEvent e) {
		CsvEditorTable table = C001Global.controller.getCurrentCsvTable();
		// Read on every run from the table's csvViewPanel, the panel's model, and then that
		// model's CsvMeta.
		CsvMeta meta = table.csvViewPanel.getCsvModel().getCsvMeta();
		table.insertRowCb(meta.getSeparator(), meta.getQuote(), meta.getEscape());
	}
}
