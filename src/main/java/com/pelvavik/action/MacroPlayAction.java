/*
 * Plays the current key macro, bound to Ctrl+Shift+P.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.macro.KeyMacro;
import com.pelvavik.macro.Macro;
import com.pelvavik.util.SwUtil2;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class MacroPlayAction extends ExxAction {

	public MacroPlayAction() {
		super(AppProperties.get("label.action.macro.play"), 'P');
		putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_P,
				InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
		setSmallIcon(SwUtil.getImageIcon("control_play_blue.png"));
	}

	@Override
	public void run(ActionEvent e) {
		// invokeLater runs after the current event is handled, and the macro is looked up only
		// then, so whichever macro is current at that moment plays; with no macro nothing happens.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				Macro macro = KeyMacro.getMacro();
				if (macro == null) {
					return;
				}
				try {
					macro.execute();
				} catch (Throwable t) {
					SwUtil2.handleError(t);
				}
			}
		});
	}
}
