package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.dialog.NumberInputDialog;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.SwUtil2;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * The Class SearchJumpAction.
 */
public class SearchJumpAction extends ExxAction {

	public SearchJumpAction() {
		super(AppProperties.get("label.action.search.jump"), 'L', true);
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_DOWN_MASK));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run(ActionEvent e) {
		NumberInputDialog dialog = new NumberInputDialog(C001Global.mainFrame, AppProperties.get("label.action.search.jump"), "行番号を入力してください");
		dialog.setVisible(true);
		// Cancelling the dialog leaves the selection unchanged.
		if (!dialog.isOKprocessed()) {
			return;
		}
		Integer number = dialog.getResult();
		// Null and numbers below 1 are rejected with a warning. The focused column is kept.
		if (number != null && number > 0) {
			DataTable dataTable = getDataTable();
			int rowCount = dataTable.getRowCount();
			int col = dataTable.getFocusedColumn();
			// Row N (1-based, as in the row header) is index N-1, clamped to the last row. Toggle and
			// extend are false, so this single cell replaces the selection.
			dataTable.changeSelection(Math.min(rowCount - 1, number - 1), col, false, false);
		} else {
			SwUtil2.showWarnMessage(C001Global.mainFrame, "msg.warn.invalidNumber");
		}
	}
}
