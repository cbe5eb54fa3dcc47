/*
 * Opens a sort dialog for the current CSV table, from the menu or Ctrl+colon, with the text_sort
 * icon.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.dialog.SortDialog;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.csvtable.CsvEditorTable;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * {@code DataSortAction}
 */
public class DataSortAction extends ExxAction {

	public DataSortAction() {
		super(AppProperties.get("label.action.data.sort"), 'S',  true);
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_COLON, InputEvent.CTRL_DOWN_MASK));
		setSmallIcon(SwUtil.getImageIcon("text_sort.png"));
	}

	@Override
	public void run(ActionEvent e) {
		if (!isEnabled()) {
			return;
		}
		
		CsvEditorTable table = C001Global.controller.getCurrentCsvTable();
		// A new dialog is built on each run, owned by the main frame and given the table to sort.
		SortDialog dialog = new SortDialog(C001Global.mainFrame, table);
		// Passing null centers the dialog on the screen rather than over the frame.
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
	}
}
