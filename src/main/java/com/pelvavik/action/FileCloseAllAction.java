/*
 * Closes every tab by repeatedly asking the controller for the focused tab and removing it until
 * the tab count is zero; bound to Ctrl+Shift+W.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.AbstractTabPanel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class FileCloseAllAction extends ExxAction{

	private static final long serialVersionUID = -2108746329049138584L;

	public FileCloseAllAction() {
		super(AppProperties.get("label.action.file.closeAll"));
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.SHIFT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK));
	}

	@Override
	public void run(ActionEvent e) {
		// The tab count is read again after each removal, and the focused tab is fetched again on
		// every pass instead of walking a fixed list.
		while (C001Global.controller.getTabCount() != 0) {
			AbstractTabPanel tab = C001Global.controller.getFocusedTab();

	        if (tab != null) {
	        	C001Global.controller.removeTab(tab);
	        }
		}
	}
}
