/*
 * Opens the SQL dialog with Ctrl+U. It first stops any cell edit in progress in the current CSV
 * table, and it creates the dialog on first use and reuses it after that.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.dialog.SqlDialog;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.csvtable.CsvEditorTable;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * The Class ToolsSqlAction.
 */
public class ToolsSqlAction extends ExxAction {

	/**
	 * Stays null until the first run, then holds the dialog that is shown again on each use.
	 */
	private SqlDialog sqlDialog;

	public ToolsSqlAction() {
		super(AppProperties.get("label.action.tools.sql"), 'S', true);
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.CTRL_DOWN_MASK));
		setSmallIcon(SwUtil.getImageIcon("database_edit.png"));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run(ActionEvent e) {
		if (!isEnabled()) {
			return;
		}
		CsvEditorTable csvTable = C001Global.controller.getCurrentCsvTable();

		// The null check covers the case where no CSV table is current. Editing is stopped only
		// while an edit is active.
		if (csvTable != null && csvTable.getTable().isEditing()) {
			csvTable.getTable().stopCellEditing();
		}

		if (this.sqlDialog == null) {
			this.sqlDialog = new SqlDialog(C001Global.mainFrame);
		}
		this.sqlDialog.setVisible(true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEnabled() {
		// The action is always enabled, so the guard in run never stops it.
		return true;
	}

}
