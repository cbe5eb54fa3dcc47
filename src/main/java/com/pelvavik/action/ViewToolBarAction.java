/*
 * Toggles the toolbar, saving the new state in ViewConf and showing or hiding the shared toolbar
 * to match.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.config.ViewConf;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;

public class ViewToolBarAction extends ExAction {

	public ViewToolBarAction() {
		super(AppProperties.get("label.action.view.toolBar"), 'T');
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		// The stored setting drives the toggle, and the setting and the toolbar's visibility are
		// both set to its negation.
		boolean showToolBar = ViewConf.getInstance().getShowToolBar();
		
		ViewConf.getInstance().setShowToolBar(!showToolBar);
		
		C001Global.c001Toolbar.setVisible(!showToolBar);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEnabled() {
		// Enablement simply defers to the superclass.
		return super.isEnabled();
	}
}
