/*
 * Reloads the current CSV tab after the user picks new read settings. The steps run in a fixed
 * order: commit any cell edit, confirm discarding unsaved changes, show the config dialog, check
 * that the file still exists, rebuild the meta and read option on the model, and then redisplay. A
 * cancel at any step, or a missing file, returns before the model is touched.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.dialog.GeneralDialog;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.dialog.FileConfigDialog;
import com.pelvavik.model.CsvModel;
import com.pelvavik.model.CsvReadOption;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.SwUtil2;
import com.pelvavik.view.CsvViewPanel;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.KeyStroke;

public class FileReloadChangeSettingAction extends ExxAction {

	public FileReloadChangeSettingAction() {
		super(AppProperties.get("label.action.file.reload.changeSetting"), 'C',
				true);
		// Ctrl+F5 is bound here, while plain F5 is bound to the same-setting reload.
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_F5,
				InputEvent.CTRL_DOWN_MASK));
	}

	@Override
	public void run(ActionEvent e) {
		if (!isEnabled())
			return;
		CsvViewPanel csvViewPanel = C001Global.controller.getCsvViewTab();
		// A value still being edited is committed first, so the savepoint check below sees it as a
		// change.
		csvViewPanel.getCsvEditorTable().getTable().stopCellEditing();
		// A false isSavepoint means there are edits since the last save; only an OK answer lets
		// the reload go on.
		if (!csvViewPanel.getCsvEditorTable().getTable()
				.getEditManager().isSavepoint()) {
			int ret = GeneralDialog.showDialog(C001Global.mainFrame,
					"PelvaVik",
					csvViewPanel.getTabTitle().getTitle()
							+ "　は変更されています。\n"
							+ "変更を破棄しますか？",
					GeneralDialog.QUESTION_OC);
			if (ret != GeneralDialog.OK_PROCESSED) {
				return;
			}
		}
		FileConfigDialog dialog = new FileConfigDialog(
				C001Global.mainFrame,
				AppProperties.get("label.dialog.fileopenconfig.title"));
		// The dialog's checkbox is hidden for a reload.
		dialog.setChkVisible(false);
		dialog.setVisible(true);
		if (!dialog.isOKprocessed()) {
			return;
		}
		CsvModel model = csvViewPanel.getCsvModel();
		File file = model.getFile();
		// This is checked after the dialog, so a file deleted in the meantime gives a warning with
		// its absolute path.
		if (!file.exists()) {
			SwUtil2.showMessage(C001Global.mainFrame, "msg.warn.fileNotFound",
					file.getAbsolutePath());
			return;
		}
		// The meta is built from the file and the model's current meta before the read option is
		// made from the dialog, and that option then replaces the model's.
		dialog.createCsvMeta(file, model.getCsvMeta());
		CsvReadOption readOption = dialog.createCsvReadOption();
		model.setReadOption(readOption);

		// This runs only once the model holds the new read option, and the row header is
		// revalidated afterwards so its layout follows the redisplayed rows.
		csvViewPanel.showData(null);
		csvViewPanel.getCsvEditorTable().getRowHeaderTable().revalidate();
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled();
	}
}
