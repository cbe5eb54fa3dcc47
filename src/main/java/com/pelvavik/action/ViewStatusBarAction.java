/*
 * Toggles the status bar, storing the new state in ViewConf and applying it to the shared status
 * bar component.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.config.ViewConf;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;

public class ViewStatusBarAction extends ExAction {

	public ViewStatusBarAction() {
		super(AppProperties.get("label.action.view.statusBar"), 'S');
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		// The stored flag, not the component's visibility, is flipped, so both end up at the same
		// negated value.
		boolean showStatusBar = ViewConf.getInstance().getShowStatusBar();
		
		ViewConf.getInstance().setShowStatusBar(!showStatusBar);
		C001Global.statusBar.setVisible(!showStatusBar);
	}
}
