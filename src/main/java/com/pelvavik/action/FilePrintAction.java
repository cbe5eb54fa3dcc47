/*
 * Prints the table of the focused CSV view tab; bound to Ctrl+P.
 */
package com.pelvavik.action;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.SwUtil2;
import com.pelvavik.view.CsvViewPanel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class FilePrintAction extends ExxAction{

	public FilePrintAction() {
		super(AppProperties.get("label.action.file.print"), 'P', true);
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_DOWN_MASK));
	}

	@Override
	public void run(ActionEvent e) {
		if (!isEnabled()) {
			return;
		}
		CsvViewPanel cvp = C001Global.controller.getCsvViewTab();
		if (cvp == null) {
			return;
		}
        // Exceptions from print are passed to handleError here, so they never reach the catch in
        // ExxAction.actionPerformed.
        try {
        	cvp.getCsvEditorTable().getTable().print();
		} catch (Exception e1) {
			SwUtil2.handleError(e1);
		}
	}

	/**
	 * Returns the inherited enabled flag, which ExxAction sets to false at construction.
	 */
	@Override
	public boolean isEnabled() {
		return super.isEnabled();
	}

}
