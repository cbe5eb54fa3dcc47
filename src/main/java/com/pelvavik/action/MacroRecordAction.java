/*
 * Toggles key recording with Ctrl+Shift+R. Starting asks for confirmation, ends cell editing,
 * starts recording, disables other macro actions and user macros, and shows the recording cursor.
 * The next call stops recording, re-enables the edit, load and manager actions, and restores the
 * cursor. The cursor field carries the frame's old cursor between those two calls.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.dialog.GeneralDialog;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.constant.SystemConstants;
import com.pelvavik.macro.KeyMacro;
import com.pelvavik.macro.UserMacroContainer;
import com.pelvavik.util.C001Global;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class MacroRecordAction extends ExxAction {

	/**
	 * Holds the frame cursor from before recording began; it stays null until the first recording
	 * starts.
	 */
	private Cursor cursor;

	public MacroRecordAction() {
		super(AppProperties.get("label.action.macro.record"), 'R');
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_R,
				InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
		setEnabled(true);
		setSmallIcon(SwUtil.getImageIcon("bullet_red.png"));
	}

	@Override
	public void run(ActionEvent e) {
		if (KeyMacro.isRecording()) {
			KeyMacro.stopRecording();
			C001Global.actions.macroEditAction.setEnabled(true);
			C001Global.actions.macroLoadAction.setEnabled(true);
			C001Global.actions.macroManagerAction.setEnabled(true);
			// refleshAll is called on the user macro container once recording has stopped.
			UserMacroContainer.getInstance().refleshAll();
			C001Global.mainFrame.setCursor(cursor);
		} else {
			int ret = GeneralDialog.showDialog(C001Global.mainFrame,
					"PelvaVik", "キーの記録を開始しますか。",
					GeneralDialog.QUESTION_OC);
			if (ret != GeneralDialog.OK_PROCESSED) {
				return;
			}
			// Any open cell editor is closed before recording starts.
			getDataTable().stopCellEditing();

			KeyMacro.startRecording();
			
			C001Global.actions.macroEditAction.setEnabled(false);
			C001Global.actions.macroLoadAction.setEnabled(false);
			C001Global.actions.macroPlayAction.setEnabled(false);
			C001Global.actions.macroSaveAsAction.setEnabled(false);
			C001Global.actions.macroManagerAction.setEnabled(false);
			UserMacroContainer.getInstance().setEnabled(false);
			

			// The cursor must be saved before it is replaced; in the reverse order the field would
			// hold the recording cursor, and stopping could not restore the original.
			cursor = C001Global.mainFrame.getCursor();
			C001Global.mainFrame.setCursor(SystemConstants.REC_CURSOR);
		}
	}
}
