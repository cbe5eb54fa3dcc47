/*
 * Undo action bound to Ctrl+Z that forwards to the shared edit manager held in C001Global.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class EditUndoAction extends ExxAction{

	public EditUndoAction() {
		super(AppProperties.get("label.action.edit.undo"), 'U');
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK));
		setSmallIcon(SwUtil.getImageIcon("arrow_undo.png"));
	}

	@Override
	public void run(ActionEvent e) {
		// Repeats the check made in actionPerformed, so a direct call to run cannot reach undo
		// with a null manager or nothing to undo.
		if (!isEnabled()) {
			return;
		}
		C001Global.editManager.undo();
	}

	/**
	 * The enabled state is computed, not stored: it is true exactly when a global edit manager
	 * exists and reports canUndo. The setEnabled(false) from ExxAction's constructor therefore has
	 * no effect on this result.
	 */
	@Override
	public boolean isEnabled() {
		if (C001Global.editManager != null && C001Global.editManager.canUndo()) {
			return true;
		} else {
			return false;
		}
	}

}
