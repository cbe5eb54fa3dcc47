/*
 * Fits the widths of the current CSV tab's columns to their data with sizeWidthToFitData. It
 * covers all columns when the header has no selected column, and only the selected ones through
 * processSelectedColumn otherwise. Any active cell edit is stopped first. The shortcut is
 * Ctrl+Alt+F.
 */
package com.pelvavik.action;

import com.pelvavik.adoptor.ListSelectionHandler;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.CsvViewPanel;
import com.pelvavik.view.csvtable.DataTableHeader;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class ViewAdjustColumnWidthToDataAction extends ExxAction {

	public ViewAdjustColumnWidthToDataAction() {
		super(AppProperties.get("label.action.view.adjustColumnWidthToData"), 'D');
		
		// Adding the masks gives the same value as OR-ing them, since they are distinct bits.
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK + KeyEvent.ALT_DOWN_MASK));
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
		// Returns quietly when no CSV tab is current.
		if (csvViewPanel == null) {
			return;
		}
		csvViewPanel.getCsvEditorTable().getTable().stopCellEditing();
		final DataTableHeader header = csvViewPanel.getCsvEditorTable().getDataTableHeader();
		// The empty-or-not test reads the header's selection model, not the table's cell
		// selection.
		if (header.getSelectionModel().isSelectionEmpty()) {
			int columnCount = header.getColumnModel().getColumnCount();
			for (int i = 0; i < columnCount; i++) {
				header.sizeWidthToFitData(i);
			}
		} else {
			// The final header is captured by the handler, which resizes each selected column
			// index it receives.
			header.processSelectedColumn(new ListSelectionHandler() {
				@Override
				public void handle(int index) {
					header.sizeWidthToFitData(index);
				}
			});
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
