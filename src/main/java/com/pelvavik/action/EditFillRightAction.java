/*
 * On Ctrl+Alt+R, fills right: in each selected row, the value of the leftmost selected cell is
 * copied into every selected cell to its right.
 */
package com.pelvavik.action;

import com.pelvavik.adoptor.ListSelectionHandler;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.view.csvtable.DataTable;
import com.pelvavik.view.csvtable.selection.DataTableSelectionSupport;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * {@code EditFillRightAction}
 */
public class EditFillRightAction extends ExxAction {

	public EditFillRightAction() {
		super(AppProperties.get("label.action.edit.fill.right"), 'R');
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK));
	}

	@Override
	public void run(ActionEvent e) {
		final DataTable dataTable = getDataTable();
		final DataTableSelectionSupport ss = dataTable.getSelectionSupport();
		final int minC = Math.min(0, ss.getMinColumnSelectionIndex());
		final int maxC = Math.min(dataTable.getColumnCount(), ss.getMaxColumnSelectionIndex());
		
		// All writes of this run fall between this startMultiCellEdit and the stopMultiCellEdit at
		// the end.
		dataTable.getEditManager().startMultiCellEdit();
		
		dataTable.processSelectedRow(new ListSelectionHandler() {
			@Override
			public void handle(int row) {
				Object val = null;
				boolean first = true;
				// Scanning left to right makes the first selected cell the source; for example,
				// selected columns 0, 1 and 3 copy column 0 into columns 1 and 3 and skip column
				// 2.
				for (int column = minC ; column <= maxC ; column++) {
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
		
		dataTable.getEditManager().stopMultiCellEdit();
	}
}
