/*
 * Writes the current macro's script as UTF-8 to a file picked in KeyMacro's chooser and remembers
 * that file on the macro; with no macro it does nothing.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.common.util.FileUtil;
import com.pelvavik.macro.KeyMacro;
import com.pelvavik.macro.Macro;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.SwUtil2;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

public class MacroSaveAsAction extends ExxAction {

	public MacroSaveAsAction() {
		super(AppProperties.get("label.action.macro.saveAs"), 'S', true);
	}
	
	@Override
	public void run(ActionEvent e) {
		Macro macro = KeyMacro.getMacro();
		if (macro == null) {
			return;
		}
		JFileChooser fileChooser = KeyMacro.getFileChooser();
		File file = macro.getFile();
		// The macro's previous file, if any, is preselected in the chooser.
		if (file != null) {
			fileChooser.setSelectedFile(file);
		}
		switch (fileChooser.showSaveDialog(C001Global.mainFrame)) {
		case JFileChooser.APPROVE_OPTION:
			file = fileChooser.getSelectedFile();
			// The file is stored on the macro before writing, so the next Save As opens on this
			// path.
			macro.setFile(file);
			FileUtil.write(macro.getScript(), file, "UTF-8");
			break;
		case JFileChooser.CANCEL_OPTION:
			return;
		default:
			SwUtil2.showErrorMessage(C001Global.mainFrame, "msg.error.errorOccured");
			return;
		}
	}
}
