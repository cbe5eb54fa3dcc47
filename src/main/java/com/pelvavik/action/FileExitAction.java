/*
 * Exits the application through the controller; setEnabled(true) after the super call overrides
 * the disabled state set by ExxAction.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;

public class FileExitAction extends ExxAction{

	private static final long serialVersionUID = -5508746329049138584L;

	public FileExitAction() {
		super(AppProperties.get("label.action.file.exit"), 'X');
		setEnabled(true);
	}

	@Override
	public void run(ActionEvent e) {
		C001Global.controller.exit();
	}
}
