/*
 * Edits the CSV metadata of the focused CSV view tab in the shared FilePropertyDialog. On OK, it
 * stores the metadata for the tab's file in CsvMetaContainer and shows it in the status bar. Bound
 * to Ctrl+Enter.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.dialog.FilePropertyDialog;
import com.pelvavik.model.CsvMetaContainer;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.CsvViewPanel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.KeyStroke;

public class FilePropertiesAction extends ExxAction{

	public FilePropertiesAction() {
		super(AppProperties.get("label.action.file.properties"), 'P', true);
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.CTRL_DOWN_MASK));
		setSmallIcon(SwUtil.getImageIcon("tag_green.png"));
	}

	@Override
	public void run(ActionEvent e) {
		if (!isEnabled()) {
			return;
		}
		FilePropertyDialog dialog = FilePropertyDialog.getInstance();

		CsvViewPanel tab = C001Global.controller.getCsvViewTab();
		if (tab == null) {
			return;
		}

		// Ends any in-progress cell edit before the dialog is shown.
		tab.getCsvEditorTable().getTable().stopCellEditing();

		// Loads the model's current meta into the dialog; the OK branch reads the meta from the
		// model again instead of taking a value from the dialog.
		dialog.initStates(tab.getCsvModel().getCsvMeta());

		dialog.setVisible(true);

		if (dialog.isOKprocessed()) {
			File f = tab.getCsvModel().getFile();
			// A tab with no file skips the container update but still refreshes the status bar.
			if (f != null) {
				CsvMetaContainer.getInstance().put(f, tab.getCsvModel().getCsvMeta());
			}
			C001Global.statusBar.setProperties(tab.getCsvModel().getCsvMeta());
		}
	}

}
