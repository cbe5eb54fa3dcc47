/*
 * Asks for a number in NumberInputDialog and appends that many rows at the end of the current
 * table. The label ends in "(N)..." because a dialog opens first.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.dialog.NumberInputDialog;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;

/**
 * {@code DataAddSpecifiedCountRowAction}
 */
public class DataAddSpecifiedCountRowAction extends ExxAction {

	public DataAddSpecifiedCountRowAction() {
		super(AppProperties.get("label.action.data.addSpecifiedCountRow"), 'N', true);
	}

	@Override
	public void run(ActionEvent e) {
		Integer count = NumberInputDialog.inputCount("label.action.data.addSpecifiedCountRow", "label.words.AppendingRowCount");
		// When inputCount returns null, nothing is appended. Any other value goes straight to
		// addRow.
		if (count != null) {
			C001Global.controller.getCurrentCsvTable().addRow(count);
		}
	}
}
