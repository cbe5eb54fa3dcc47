/*
 * Removes cells from the table of the focused CSV view tab through removeCell; bound to
 * Ctrl+Delete.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.CsvViewPanel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class EditRemoveAction extends ExxAction{

	public EditRemoveAction() {
		super(AppProperties.get("label.action.edit.remove"), 'M');
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.CTRL_DOWN_MASK));
	}

	@Override
	public void run(ActionEvent e) {
		if (!isEnabled()) {
			return;
		}
		CsvViewPanel cvp = C001Global.controller.getCsvViewTab();
		// A null view tab ends the action without removing anything.
		if (cvp == null) {
			return;
		}
		cvp.getCsvEditorTable().getTable().removeCell();
	}

	/**
	 * Returns the inherited enabled flag, which ExxAction's constructor sets to false.
	 */
	@Override
	public boolean isEnabled() {
		return super.isEnabled();
	}

}
