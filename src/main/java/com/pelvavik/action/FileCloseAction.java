/*
 * Closes the focused tab through the controller; bound to Ctrl+W and disabled at construction like
 * every ExxAction.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.AbstractTabPanel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class FileCloseAction extends ExxAction{

	private static final long serialVersionUID = -2208746329049138584L;

	public FileCloseAction() {
		super(AppProperties.get("label.action.file.close"), 'C');
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_DOWN_MASK));
	}

	@Override
	public void run(ActionEvent e) {
		AbstractTabPanel tab = C001Global.controller.getFocusedTab();
        // A null focused tab leaves all tabs open.
        if (tab != null) {
        	C001Global.controller.removeTab(tab);
        }
	}
}
