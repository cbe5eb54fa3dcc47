/*
 * Asks for a number in NumberInputDialog and appends that many columns at the right of the current
 * table. The label ends in "(N)..." because a dialog opens first.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.dialog.NumberInputDialog;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;

/**
 * {@code DataAddSpecifiedCountColumnAction}
 */
public class DataAddSpecifiedCountColumnAction extends ExxAction {

	public DataAddSpecifiedCountColumnAction() {
		super(AppProperties.get("label.action.data.addSpecifiedCountColumn"), 'N', true);
	}

	@Override
	public void run(ActionEvent e) {
		Integer count = NumberInputDialog.inputCount("label.action.data.addSpecifiedCountColumn", "label.words.AppendingColumnCount");
		// When inputCount returns null, the table is left unchanged. Any other value is passed to
		// addColumn as it is.
		if (count != null) {
			C001Global.controller.getCurrentCsvTable().addColumn(count);
		}
	}
}
