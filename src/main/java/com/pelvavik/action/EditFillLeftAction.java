/*
 * On Ctrl+Alt+L, fills left: in each selected row, the value of the rightmost selected cell is
 * copied into every selected cell to its left.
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
 * {@code EditFillLeftAction}
 */
public class EditFillLeftAction extends ExxAction {

	public EditFillLeftAction() {
		super(AppProperties.get("label.action.edit.fill.left"), 'L');
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.ALT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK));
	}

	@Override
	public void run(ActionEvent e) {
		final DataTable dataTable = getDataTable();
		final DataTableSelectionSupport ss = dataTable.getSelectionSupport();
		final int minC = Math.min(0, ss.getMinColumnSelectionIndex());
		final int maxC = Math.min(dataTable.getColumnCount(), ss.getMaxColumnSelectionIndex());
		
		// Every setValueAt below runs between this startMultiCellEdit and the stopMultiCellEdit at
		// the end.
		dataTable.getEditManager().startMultiCellEdit();
		
		dataTable.processSelectedRow(new ListSelectionHandler() {
			@Override
			public void handle(int row) {
				Object val = null;
				boolean first = true;
				// Columns are scanned right to left, so the first selected cell met is the source;
				// for example, selected columns 1, 2 and 4 copy column 4 into columns 2 and 1 and
				// skip column 3.
				for (int column = maxC ; minC <= column ; column--) {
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
