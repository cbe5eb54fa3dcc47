/*
 * Closes every tab except the selected one in the shared tabbed pane; bound to Alt+Shift+W.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.AbstractTabPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class FileCloseOtherAction extends ExxAction{

	public FileCloseOtherAction() {
		super(AppProperties.get("label.action.file.closeOther"), 'O');
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.ALT_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK));
	}

	@Override
	public void run(ActionEvent e) {
		if (!isEnabled()) {
			return;
		}
		Component selectedtab = C001Global.tabbedPane.getSelectedComponent();

		Component[] coms = C001Global.tabbedPane.getComponents();
		// The component array is taken once before the loop and walked from last to first while
		// tabs are removed.
		for (int i = coms.length - 1; i >= 0; i--) {
			Component tab = coms[i];
	        // Only AbstractTabPanel components are removed, so other children of the tabbed pane
	        // stay; the selected tab is matched by identity.
	        if (tab instanceof AbstractTabPanel && selectedtab != tab) {
	        	C001Global.controller.removeTab(tab);
	        }
		}
	}
}
