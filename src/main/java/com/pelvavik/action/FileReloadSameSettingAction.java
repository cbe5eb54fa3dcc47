/*
 * Reloads the current CSV tab with the model's existing read option, bound to F5. It uses the same
 * commit-and-confirm step as the change-setting reload, but shows no settings dialog.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.dialog.GeneralDialog;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.CsvViewPanel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class FileReloadSameSettingAction extends ExxAction {

	public FileReloadSameSettingAction() {
		super(AppProperties.get("label.action.file.reload.sameSetting"), 'S');
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
	}

	@Override
	public void run(ActionEvent e) {
		if (!isEnabled())
			return;
		CsvViewPanel csvViewPanel = C001Global.controller.getCsvViewTab();
		// The pending cell edit is committed so that the savepoint check counts it.
		csvViewPanel.getCsvEditorTable().getTable().stopCellEditing();
		if (!csvViewPanel.getCsvEditorTable().getTable()
				.getEditManager().isSavepoint()) {
			int ret = GeneralDialog.showDialog(C001Global.mainFrame,
					"PelvaVik",
					csvViewPanel.getTabTitle().getTitle()
							+ "　は変更されています。\n"
							+ "変更を破棄しますか？",
					GeneralDialog.QUESTION_OC);
			// Any answer other than OK keeps the modified data and skips the reload.
			if (ret != GeneralDialog.OK_PROCESSED) {
				return;
			}
		}
		csvViewPanel.showData(null);
		csvViewPanel.getCsvEditorTable().getRowHeaderTable().revalidate();
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled();
	}
}
