/*
 * Shows the dialog returned by ReplaceDialog.getInstance() with Ctrl+R, then requests focus for
 * it. The action is enabled only while a replaceable component exists.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.find.ReplaceDialog;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * The Class SearchReplaceAction.
 */
public class SearchReplaceAction extends ExxAction {

	public SearchReplaceAction() {
		super(AppProperties.get("label.action.search.replace"), 'R', true);
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_DOWN_MASK));
		setSmallIcon(SwUtil.getImageIcon("text_replace.png"));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run(ActionEvent e) {
		if (!isEnabled()) {
			return;
		}
		
		ReplaceDialog replaceDialog = ReplaceDialog.getInstance();
		replaceDialog.setVisible(true);
		// Focus is requested after the dialog is made visible.
		replaceDialog.requestFocus();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEnabled() {
		// Enablement depends on a replaceable component, not on a findable one as in the find
		// actions.
		if (C001Global.getReplaceableComponent() != null) {
			return true;
		}
		return false;
	}
}
