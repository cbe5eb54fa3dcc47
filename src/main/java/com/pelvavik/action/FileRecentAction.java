/*
 * Defines the recent-files action, whose label is read from AppProperties and whose enabled state
 * comes unchanged from the base ExAction.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.util.AppProperties;

import java.awt.event.ActionEvent;

public class FileRecentAction extends ExAction {

	public FileRecentAction() {
		super(AppProperties.get("label.action.file.recent"), 'R');
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!isEnabled()) return;
	}

	public boolean isEnabled() {
		return super.isEnabled();
	}

}
