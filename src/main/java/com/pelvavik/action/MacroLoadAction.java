/*
 * Loads a macro from a file picked in KeyMacro's file chooser and makes it the current macro
 * through KeyMacro.setMacro.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.macro.KeyMacro;
import com.pelvavik.macro.Macro;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.SwUtil2;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

public class MacroLoadAction extends ExAction {

	public MacroLoadAction() {
		super(AppProperties.get("label.action.macro.load"), 'L', true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser fileChooser = KeyMacro.getFileChooser();
		switch (fileChooser.showOpenDialog(C001Global.mainFrame)) {
		case JFileChooser.APPROVE_OPTION:
			File file = fileChooser.getSelectedFile();
			// A missing file, a directory or an unreadable file gives an error naming the file,
			// and the current macro is left unchanged.
			if (!file.exists() || !file.isFile() || !file.canRead()) {
				SwUtil2.showErrorMessage(C001Global.mainFrame,
						"msg.warn.cannotOpenFile", file.getName());
				return;
			}
			KeyMacro.setMacro(new Macro(file));
			break;
		case JFileChooser.CANCEL_OPTION:
			return;
		// Any chooser result other than approve or cancel shows a generic error.
		default:
			SwUtil2.showErrorMessage(C001Global.mainFrame,
					"msg.error.errorOccured");
			return;
		}
	}
}
