/*
 * Shows a new VersionDialog over the main frame each time the action fires; no dialog is kept
 * between calls.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.dialog.VersionDialog;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;

public class HelpAboutAction extends ExAction {
	
	public HelpAboutAction() {
		super(AppProperties.get("label.action.help.about"), 'A', true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		VersionDialog dialog = new VersionDialog(C001Global.mainFrame);
		dialog.setVisible(true);
	}

}
