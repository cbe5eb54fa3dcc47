/*
 * Alt+Right moves the shared tabbed pane to the next tab through its nextTab method.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class ViewNextTabAction extends ExxAction {

	public ViewNextTabAction() {
		super(AppProperties.get("label.action.view.nextTab"), 'N');
		
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.ALT_DOWN_MASK));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run(ActionEvent e) {
		// Unlike most actions here, run does not check isEnabled first.
		C001Global.tabbedPane.nextTab();
	}
}
