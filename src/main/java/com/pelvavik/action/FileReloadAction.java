/*
 * Defines the reload action, which is enabled only while the focused tab reports that it has a
 * file.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.AbstractTabPanel;

import java.awt.event.ActionEvent;

public class FileReloadAction extends ExxAction {
	private static final long serialVersionUID = -7118983843232948685L;
	
	public FileReloadAction() {
		super(AppProperties.get("label.action.file.reload"), 'R');
	}

	public void run(ActionEvent e) {
	}

	/**
	 * When there is no focused tab (null), the action is disabled instead of failing; otherwise
	 * the tab's own hasFile answer decides.
	 */
	public boolean isEnabled() {
		AbstractTabPanel tab = C001Global.controller.getFocusedTab();
		if (tab != null) {
			return tab.hasFile();
		}
		return false;
	}
}
