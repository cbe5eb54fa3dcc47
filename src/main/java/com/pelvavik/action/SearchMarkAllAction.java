/*
 * Highlights every match of the shared FindInfo settings in the current findable component, after
 * turning on the settings' mark-all flag.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.find.FindInfo;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;

/**
 * The Class SearchMarkAllAction.
 */
public class SearchMarkAllAction extends ExxAction {

	/**
	 * Instantiates a new mark all action.
	 */
	public SearchMarkAllAction() {
		super(AppProperties.get("label.action.search.markAll"), 'M');
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run(ActionEvent e) {
		// Prevents a null dereference of the findable component on the last line.
		if (!isEnabled()) {
			return;
		}

		FindInfo findInfo = FindInfo.getInstance();
		// The flag is set on the shared FindInfo instance and is not reset here.
		findInfo.setMarkAll(true);
		C001Global.getFindableComponent().markAll(findInfo);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEnabled() {
		if (C001Global.getFindableComponent() != null) {
			return true;
		}
		return false;
	}
}
