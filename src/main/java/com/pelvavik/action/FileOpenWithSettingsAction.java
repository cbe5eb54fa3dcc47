/*
 * Opens a file like FileOpenAction but always shows the configuration dialog. It reuses the shared
 * FileOpenAction instance from C001Global.actions for both the chooser and the open.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.KeyStroke;

public class FileOpenWithSettingsAction extends ExxAction{


	public FileOpenWithSettingsAction() {
		super(AppProperties.get("label.action.file.openWithSettings"), 'E', true);
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.SHIFT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK));
		setSmallIcon(SwUtil.getImageIcon("folder_table.png"));
		setEnabled(true);
	}

	@Override
	public void run(ActionEvent e) {
		if (!isEnabled()) {
			return;
		}
		FileOpenAction fileOpenAction = C001Global.actions.fileOpenAction;

		File f = fileOpenAction.showFileDialog();
		if (f == null) {
			return;
		}
		// Passing true forces the configuration dialog regardless of the auto-detect setting and
		// hides the dialog's check control.
		fileOpenAction.openFile(f, true);
	}

}
