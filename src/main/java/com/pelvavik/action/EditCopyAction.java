/*
 * On Ctrl+C, copies the selected cells to the clipboard as tab-separated text, with quoting chosen
 * by the edit configuration's quote option.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.config.EditConf;
import com.pelvavik.constant.SystemConstants;
import com.pelvavik.model.CsvMeta;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * {@code EditCopyAction}
 */
public class EditCopyAction extends ExxAction {

	public EditCopyAction() {
		super(AppProperties.get("label.action.edit.copy"), 'C');
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_DOWN_MASK));
		setSmallIcon(SwUtil.getImageIcon("page_white_copy.png"));
	}

	@Override
	public void run(ActionEvent e) {
		if (!isEnabled()) {
			return;
		}
		
		EditConf editConf = EditConf.getInstance();
		// Defaults are a double quote with the QUOTE_IF_NECESSARY type; they hold for option 0 and
		// any value other than 1 or 2.
		char quote = '"';
		int quoteType = CsvMeta.QUOTE_IF_NECESSARY;
		// Option 1 switches the type to QUOTE_ALL; option 2 keeps the type but replaces the quote
		// character with NUL.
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
		
		// Escape is NUL and lines end with the default line separator.
		String text = getDataTable().createTextFromSelectiongCells('\t', quote, '\0', 
				SystemConstants.DEFAULT_LINE_SEPARATOR, quoteType, null);
		
		SwUtil.setTextToClipboad(text);
	}
}
