/*
 * Opens the find dialog with Ctrl+F, but only while C001Global reports a findable component.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.find.FindDialog;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class SearchFindAction extends ExxAction {
	private static final long serialVersionUID = 3893649109654475445L;

	public SearchFindAction() {
		super(AppProperties.get("label.action.search.find"), 'F', true);
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_F,
				InputEvent.CTRL_DOWN_MASK));
		setSmallIcon(SwUtil.getImageIcon("find.png"));
	}

	@Override
	public void run(ActionEvent e) {
		if (!isEnabled())
			return;
		// The dialog comes from FindDialog.getInstance rather than being created here, and it is
		// then shown and given focus.
		FindDialog findDialog = FindDialog.getInstance();
		findDialog.setVisible(true);
		findDialog.requestFocus();
	}

	@Override
	public boolean isEnabled() {
		// A null findable component disables the action, and run returns early in that case.
		if (C001Global.getFindableComponent() != null) {
			return true;
		}
		return false;
	}
}
