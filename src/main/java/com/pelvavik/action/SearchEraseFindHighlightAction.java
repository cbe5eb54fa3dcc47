/*
 * Removes find highlighting from the component that C001Global reports as findable, bound to
 * Alt+F3.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class SearchEraseFindHighlightAction extends ExxAction {
	public SearchEraseFindHighlightAction() {
		super(AppProperties.get("label.action.search.eraseFindHighlight"), 'E');
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_F3,
				InputEvent.ALT_DOWN_MASK));
	}

	@Override
	public void run(ActionEvent e) {
		// Checked again here because getFindableComponent can return null, and the next line would
		// then throw NullPointerException.
		if (!isEnabled())
			return;
		C001Global.getFindableComponent().eraseHighlight();
	}

	@Override
	public boolean isEnabled() {
		// The action is enabled exactly when a findable component exists.
		if (C001Global.getFindableComponent() != null) {
			return true;
		}
		return false;
	}
}
