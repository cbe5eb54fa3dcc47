/*
 * On Ctrl+X, cuts the selected cells: they go to the clipboard as tab-separated text, quoted
 * according to the edit configuration, and then their values are deleted.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.config.EditConf;
import com.pelvavik.constant.SystemConstants;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * {@code EditCutAction}
 */
public class EditCutAction extends ExxAction {

	public EditCutAction() {
		super(AppProperties.get("label.action.edit.cut"), 'T');
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_DOWN_MASK));
		setSmallIcon(SwUtil.getImageIcon("cut.png"));
	}

	@Override
	public void run(ActionEvent e) {
		if (!isEnabled()) {
			return;
		}

		DataTable table = getDataTable();
		
		EditConf editConf = EditConf.getInstance();
		char quote = '"';
		int quoteType = CsvMeta.QUOTE_IF_NECESSARY;
		// Same quote handling as copy: option 1 selects QUOTE_ALL, option 2 swaps the double quote
		// for NUL, and any other value keeps QUOTE_IF_NECESSARY.
		switch (editConf.getQuoteOption()) {
		case 1:
			quoteType = CsvMeta.QUOTE_ALL;
			break;
		case 2:
			quote = '\0';
			break;
		default:
			break;
		}
		
		String text = getDataTable().createTextFromSelectiongCells('\t', quote, '\0', 
				SystemConstants.DEFAULT_LINE_SEPARATOR, quoteType, null);
		
		SwUtil.setTextToClipboad(text);
		
		// Deletion comes only after the clipboard holds the text, so the values can still be
		// pasted back.
		table.deleteSelectedCellValue();
	}
}
