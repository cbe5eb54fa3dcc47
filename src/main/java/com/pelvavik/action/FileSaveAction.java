/*
 * Saves a CSV tab to its current file. run works on the controller's current CSV tab, while exec
 * takes any tab, and FileSaveAllAction calls exec for each open tab. Files that are not yet on
 * disk are handed to FileSaveAsAction.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.model.CsvModel;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.SwUtil2;
import com.pelvavik.view.CsvViewPanel;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class FileSaveAction extends ExxAction {
	private static final long serialVersionUID = -3608746329049138584L;

	public FileSaveAction() {
		super(AppProperties.get("label.action.file.save"), 'S');
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_S,
				InputEvent.CTRL_DOWN_MASK));
		setSmallIcon(SwUtil.getImageIcon("disk.png"));
	}

	@Override
	public void run(ActionEvent e) {
		if (!isEnabled())
			return;
		CsvViewPanel csvTab = C001Global.controller.getCsvViewTab();
		exec(csvTab);
	}

	public void exec(CsvViewPanel csvTab) {
		// データの保存
		CsvModel model = csvTab.getCsvModel();
		DataTable table = csvTab.getCsvEditorTable().getTable();
		// The open editor is stopped so the value being typed becomes part of the saved data.
		if (table.isEditing()) {
			table.stopCellEditing();
		}
		// A null file (never saved) or a deleted file both go to Save As, which asks for a path
		// and throws IgnorableException if no path results.
		if (model.getFile() == null || !model.getFile().exists()) {
			// 初回保存
			C001Global.actions.fileSaveAsAction.exec(csvTab);
		} else {
			// A read-only model, or a file the OS will not let us write, gets a warning and
			// nothing is written.
			if (model.isReadOnly() || !model.getFile().canWrite()) {
				SwUtil2.showWarnMessage(C001Global.mainFrame,
						"msg.warn.cannotWrite");
				return;
			}
			table.save(model, model.getFile());
		}
	}
}
