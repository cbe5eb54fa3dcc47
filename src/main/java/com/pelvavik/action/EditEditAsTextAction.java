/*
 * On Ctrl+T, lets the user edit the selected cells as text: the selection is serialized in the
 * file's CSV format, shown in a dialog, and parsed back into the table on OK.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.dialog.EditAsTextDialog;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.CsvViewPanel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * {@code EditEditAsTextAction}
 */
public class EditEditAsTextAction extends ExxAction {

	public EditEditAsTextAction() {
		super(AppProperties.get("label.action.edit.editAsText"), 'T', true);
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_DOWN_MASK));
	}

	/**
	 * Created on the first run and reused on every later one.
	 */
	private EditAsTextDialog textDialog;
	
	@Override
	public void run(ActionEvent e) {
		if (!isEnabled()) {
			return;
		}
		
		CsvViewPanel cvp = C001Global.controller.getCsvViewTab();
		if (cvp == null) {
			return;
		}
		// Any active cell edit is ended first, so the serialized text includes the value being
		// typed.
		if (cvp.getCsvEditorTable().getTable().isEditing()) {
			cvp.getCsvEditorTable().getTable().stopCellEditing();
		}
		String text = cvp.getCsvEditorTable().getTable().createTextFromSelectiongCells(
				cvp.getCsvModel().getCsvMeta());
		
		if (textDialog == null) {
			textDialog = new EditAsTextDialog(C001Global.mainFrame);
		}
		
		textDialog.setText(text);
		textDialog.setVisible(true);
		// Only an OK close writes back; the edited text goes through pasteClipboadText with the
		// file's separator, quote and escape.
		if (textDialog.isOKprocessed()) {
			String editedText = textDialog.getText();
			CsvMeta csvMeta = cvp.getCsvModel().getCsvMeta();
			
			cvp.getCsvEditorTable().getTable().pasteClipboadText(csvMeta.getSeparator(), 
					csvMeta.getQuote(), 
					csvMeta.getEscape(), 
					editedText, 
					true);
		}
		// The reused dialog is emptied after every run, whether or not OK was chosen.
		textDialog.setText("");
	}
}
