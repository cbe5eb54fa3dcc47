/*
 * Edits the current key macro in a dialog that is kept for the action's lifetime. When there is no
 * macro, the user may start an empty one. The script is copied into the dialog, and it is written
 * back and the macro registered only on OK.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.swing.dialog.GeneralDialog;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.dialog.MacroEditorDialog;
import com.pelvavik.macro.KeyMacro;
import com.pelvavik.macro.Macro;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;

public class MacroEditAction extends ExAction {
	/**
	 * Created on first use and then reused for every later edit.
	 */
	private MacroEditorDialog editorDialog;
	
	public MacroEditAction() {
		super(AppProperties.get("label.action.macro.edit"), 'E', true);
		setSmallIcon(SwUtil.getImageIcon("script_edit.png"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Macro macro = KeyMacro.getMacro();
		if (macro == null) {
			int ret = GeneralDialog.showDialog(C001Global.mainFrame,
					"PelvaVik", "マクロを新規作成しますか。",
					GeneralDialog.QUESTION_OC);
			if (ret != GeneralDialog.OK_PROCESSED) {
				return;
			}
			// The new macro exists only locally until OK, so a cancel discards it.
			macro = new Macro("");
		}
		if (editorDialog == null) {
			editorDialog = new MacroEditorDialog();
		}
		editorDialog.setText(macro.getScript());
		editorDialog.setVisible(true);
		if (editorDialog.isOKprocessed()) {
			String text = editorDialog.getText();
			// For an existing macro the script is changed in place, and setMacro is then called
			// with that same object.
			macro.setScript(text);
			KeyMacro.setMacro(macro);
		}
		// Cleared after each use so the reused dialog does not keep holding the script.
		editorDialog.setText(null);
	}

}
