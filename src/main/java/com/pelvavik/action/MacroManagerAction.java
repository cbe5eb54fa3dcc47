/*
 * Shows a new MacroManagerDialog each time the action fires; the action itself keeps no state.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.dialog.MacroManagerDialog;

import java.awt.event.ActionEvent;

public class MacroManagerAction extends ExAction {

	public MacroManagerAction() {
		super(AppProperties.get("label.action.macro.manager"), 'M', true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MacroManagerDialog dialog = new MacroManagerDialog();
		dialog.setVisible(true);
	}
}
