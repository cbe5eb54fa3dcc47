/*
 * Opens a new empty CSV tab through the controller; bound to Ctrl+N with an icon, and enabled from
 * construction.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class FileNewAction extends ExxAction {

	private static final long serialVersionUID = -308746329049138584L;

	public FileNewAction() {
		super(AppProperties.get("label.action.file.new"), 'N');
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_DOWN_MASK));
		setSmallIcon(SwUtil.getImageIcon("page_white_add.png"));
		setEnabled(true);
	}

	@Override
	public void run(ActionEvent e) {
		// addCsvTab receives null here, while FileNewWithSettingsAction uses a three-argument
		// overload with prebuilt rows.
		C001Global.controller.addCsvTab(null);
	}
}
