package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.dialog.NumberInputDialog;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.SwUtil2;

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
		NumberInputDialog dialog = new NumberInputDialog(C001Global.mainFrame,
				AppProperties.get("label.action.data.addSpecifiedCountColumn"),
				AppProperties.get("msg.info.input", AppProperties.get("label.words.AppendingColumnCount")));
		dialog.setVisible(true);
		if (!dialog.isOKprocessed()) {
			return;
		}
		Integer count = dialog.getResult();
		// addColumn は 1 以上しか受け付けない
		if (count == null || count < 1) {
			SwUtil2.showWarnMessage(C001Global.mainFrame, "msg.warn.invalidNumber");
			return;
		}
		C001Global.controller.getCurrentCsvTable().addColumn(count);
	}
}
