/*
 * Bound to the Insert key, it asks the editing table of the current CSV view tab to adjust its
 * cell.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.CsvViewPanel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * {@code EditAdjustAction}
 */
public class EditAdjustAction extends ExxAction {

	public EditAdjustAction() {
		super(AppProperties.get("label.action.edit.adjust"), 'J');
		
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
	}

	@Override
	public void run(ActionEvent e) {
		if (!isEnabled()) {
			return;
		}
		
		CsvViewPanel cvp = C001Global.controller.getCsvViewTab();
		// With no CSV view tab open there is no table to act on, so the action stops here instead
		// of throwing.
		if (cvp == null) {
			return;
		}
		cvp.getCsvEditorTable().getTable().adjustCell();
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled();
	}
}
