/*
 * Opens the manual page in the desktop browser, using a URL built from the site.url product
 * property, bound to Ctrl+F1.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.ProductProperties;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.net.URI;

import javax.swing.KeyStroke;

public class HelpHelpAction extends ExAction {
	
	public HelpHelpAction() {
		super(AppProperties.get("label.action.help.help"), 'H', true);
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_F1,
				InputEvent.CTRL_DOWN_MASK));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The string "manual" is appended directly, so site.url must already end with whatever
		// separator the path needs.
		String url = ProductProperties.get("site.url") + "manual";
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (Exception e1) {
			throw new RuntimeException(e1);
		}
	}
}
