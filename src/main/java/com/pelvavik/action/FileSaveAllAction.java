/*
 * Saves every open CSV tab by passing each CsvViewPanel in the tabbed pane to FileSaveAction.exec,
 * so each tab follows the single-save rules, including Save As for tabs without a file.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.CsvViewPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class FileSaveAllAction extends ExxAction {
	private static final long serialVersionUID = -3608746387049138584L;

	public FileSaveAllAction() {
		super(AppProperties.get("label.action.file.saveAll"), 'L');
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_S,
				InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
		setSmallIcon(SwUtil.getImageIcon("disk_multiple.png"));
	}

	@Override
	public void run(ActionEvent e) {
		Component[] components = C001Global.tabbedPane.getComponents();
		// Components are walked from last to first, and other component types are skipped. An
		// exception from exec, such as IgnorableException from a cancelled Save As, leaves this
		// loop, so tabs not yet reached stay unsaved.
		for (int i = components.length - 1; i >= 0; i--) {
			Component component = components[i];
			if (component instanceof CsvViewPanel) {
				C001Global.actions.fileSaveAction
						.exec((CsvViewPanel) component);
			}
		}
	}
}
