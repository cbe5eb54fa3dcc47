package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.csvtable.CsvEditorTable;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * {@code DataInsertRowAction}
 */
public class DataInsertRowAction extends ExxAction {

	/**
	 * コンストラクタ.
	 */
	public DataInsertRowAction() {
		super(AppProperties.get("label.action.data.insertRow"), 'I');
		
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_DOWN_MASK));
	}

	@Override
	public void run(ActionEvent e) {
		// The table is fetched from the global controller each time the action fires, so the row
		// goes into whichever table is current at that moment.
		CsvEditorTable table = C001Global.controller.getCurrentCsvTable();
		table.insertRow();
	}
}
