/*
 * Pastes clipboard text into the current table as tab-separated values, with the quote character
 * chosen from the edit configuration.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.config.EditConf;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class EditPasteAction extends ExxAction{

	public EditPasteAction() {
		super(AppProperties.get("label.action.edit.paste"), 'P');
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_DOWN_MASK));
		setSmallIcon(SwUtil.getImageIcon("page_white_paste.png"));
	}

	@Override
	public void run(ActionEvent e) {
		if (!isEnabled()) {
			return;
		}

		EditConf conf = EditConf.getInstance();
		char quote = '"';
		// Only quote option 2 replaces the double quote with the null character; every other
		// option keeps the double quote.
		switch (conf.getQuoteOption()) {
			// option 2: paste without quote handling
			case 2:
				quote = '\0';
				break;
		}

		// Tab is passed as the separator and the chosen quote as the second argument.
		getDataTable().pasteClipboadText('\t', quote, '\0');
	}

}
