/*
 * On Ctrl+Alt+D, fills down: in each selected column, the value of the topmost selected cell is
 * copied into every selected cell below it.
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
 * {@code EditFillDownAction}
 */
public class EditFillDownAction extends ExxAction {

	public EditFillDownAction() {
		super(AppProperties.get("label.action.edit.fill.down"), 'D');
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.ALT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK));
	}

	@Override
	public void run(ActionEvent e) {
		final DataTable dataTable = getDataTable();
		final DataTableSelectionSupport ss = dataTable.getSelectionSupport();
		final int minR = Math.min(0, ss.getMinRowSelectionIndex());
		final int maxR = Math.min(dataTable.getRowCount(), ss.getMaxRowSelectionIndex());
		
		// Every setValueAt of this run happens between this call and the stopMultiCellEdit after
		// the column pass.
		dataTable.getEditManager().startMultiCellEdit();
		
		dataTable.processSelectedColumn(new ListSelectionHandler() {
			@Override
			public void handle(int column) {
				Object val = null;
				boolean first = true;
				// Scanning top to bottom, the first selected cell met is the source; for example,
				// selected rows 2, 3 and 5 copy row 2 into rows 3 and 5 and skip row 4.
				for (int row = minR ; row <= maxR ; row++) {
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
