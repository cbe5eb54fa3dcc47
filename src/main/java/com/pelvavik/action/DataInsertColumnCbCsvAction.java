/*
 * Runs insertColumnCb on the current CSV table with the open file's own separator, quote and
 * escape characters instead of a fixed tab and double quote.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.csvtable.CsvEditorTable;

import java.awt.event.ActionEvent;

/**
 * {@code DataInsertColumnCbCsvAction}
 */
public class DataInsertColumnCbCsvAction extends ExxAction {

	/**
	 * コンストラクタ.
	 */
	public DataInsertColumnCbCsvAction() {
		super(AppProperties.get("label.action.data.insertColumnCb.csv"), 'L');
	}

	@Override
	public void run(ActionEvent e) {
		CsvEditorTable table = C001Global.controller.getCurrentCsvTable();
		// The path runs from the table through its csvViewPanel field and that panel's model to
		// one CsvMeta, which supplies all three characters.
		CsvMeta meta = table.csvViewPanel.getCsvModel().getCsvMeta();
		table.insertColumnCb(meta.getSeparator(), meta.getQuote(), meta.getEscape());
	}
}
