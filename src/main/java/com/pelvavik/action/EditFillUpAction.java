/*
 * Fills selected cells upward. In each selected column, the bottommost selected cell's value is
 * written into every other selected cell above it, within a row range taken from the selection.
 * All writes happen between startMultiCellEdit and stopMultiCellEdit on the table's edit manager.
 */
package com.pelvavik.action;

import com.pelvavik.adoptor.ListSelectionHandler;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.view.csvtable.DataTable;
import com.pelvavik.view.csvtable.selection.DataTableSelectionSupport;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class EditFillUpAction extends ExxAction{

	public EditFillUpAction() {
		super(AppProperties.get("label.action.edit.fill.up"), 'U');
		// Bound to Ctrl+Alt+U.
		putAcceleratorKey(KeyStroke.getKeyStroke(
            KeyEvent.VK_U, KeyEvent.ALT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK));
	}

	@Override
	public void run(ActionEvent e) {
		// getDataTable throws IgnorableException when the action is disabled or no CSV table is
		// current; actionPerformed passes that exception to handleError.
		DataTable dataTable = getDataTable();

		final DataTableSelectionSupport ss = dataTable.getSelectionSupport();
		final int minR = Math.min(0, ss.getMinRowSelectionIndex());
		final int maxR = Math.min(dataTable.getRowCount(), ss.getMaxRowSelectionIndex());

		dataTable.getEditManager().startMultiCellEdit();

		dataTable.processSelectedColumn(new ListSelectionHandler() {

			@Override
			public void handle(int column) {
				// the bottommost selected cell's value is copied to the selected cells above it
				Object val = null;
				boolean first = true;
				// Walks from maxR up to minR, so the first selected cell met is the bottommost
				// one. Unselected cells between selected ones are skipped and keep their values.
				for (int row = maxR; minR <= row; row--) {
					if (ss.isCellSelected(row, column)) {
						if (first) {
							val = dataTable.getValueAt(row, column);
							first = false;
						} else {
							dataTable.setValueAt(val, row, column);
						}
					}
				}
			}
		});

		// Called only after every selected column has been handled, closing the edit opened before
		// processSelectedColumn.
		dataTable.getEditManager().stopMultiCellEdit();
	}

}
