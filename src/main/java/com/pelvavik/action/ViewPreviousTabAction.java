/*
 * Alt+Left moves the shared tabbed pane to the previous tab through its previousTab method.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class ViewPreviousTabAction extends ExxAction {

	public ViewPreviousTabAction() {
		super(AppProperties.get("label.action.view.previousTab"), 'P');
		
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.ALT_DOWN_MASK));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run(ActionEvent e) {
		
		// No isEnabled guard is applied before switching tabs.
		C001Global.tabbedPane.previousTab();
	}
}
