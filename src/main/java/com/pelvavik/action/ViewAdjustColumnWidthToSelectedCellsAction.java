/*
 * Fits the width of each column in the table's current cell selection to the selected cells, using
 * the DataTableHeader method. It does this only when the table's header really is a
 * DataTableHeader. Any cell edit is stopped first. The shortcut is Ctrl+G.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.CsvViewPanel;
import com.pelvavik.view.csvtable.DataTableHeader;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.table.JTableHeader;

public class ViewAdjustColumnWidthToSelectedCellsAction extends ExxAction {

	public ViewAdjustColumnWidthToSelectedCellsAction() {
		super(AppProperties.get("label.action.view.adjustColumnWidthToSelectedCells"), 'C');
		
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.CTRL_DOWN_MASK));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run(ActionEvent e) {
		if (!isEnabled()) {
			return;
		}
		CsvViewPanel csvViewPanel = C001Global.controller.getCsvViewTab();
		// No current CSV tab means nothing is done.
		if (csvViewPanel == null) {
			return;
		}
		csvViewPanel.getCsvEditorTable().getTable().stopCellEditing();
		
		JTableHeader header = csvViewPanel.getCsvEditorTable().getTable().getTableHeader();
		// The instanceof check guards the cast below; with any other header type nothing is
		// resized.
		if(header instanceof DataTableHeader) {
			
			// JTable.getSelectedColumns returns view column indices. An empty selection gives an
			// empty array, so the loop does nothing.
			int[] cols = csvViewPanel.getCsvEditorTable().getTable().getSelectedColumns();
			
			for (int i = 0; i < cols.length; i++) {
				((DataTableHeader)header).sizeWidthToFitSelectedCells(cols[i]);
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEnabled() {
		return super.isEnabled();
	}
}
