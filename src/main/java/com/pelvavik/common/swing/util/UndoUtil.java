/*
 * Attaches an UndoManager to a text component's current document and binds Ctrl+Z and Ctrl+Y,
 * active while the component has focus, to undo and redo through that manager.
 */
package com.pelvavik.common.swing.util;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

public class UndoUtil {

	private UndoUtil() {
	}

	/**
	 * テキスト部品に元に戻す(Ctrl+Z)とやり直し(Ctrl+Y)を付けます。
	 */
	public static UndoManager installUndoMager(JTextComponent c) {
		final UndoManager undoManager = new UndoManager();
		// Only edits to the document the component holds now are recorded; a document set on the
		// component later is not tracked.
		c.getDocument().addUndoableEditListener(undoManager);
		SwUtil.setKeyAction(c, KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK),
				new AbstractAction("undo") {
					private static final long serialVersionUID = 1L;

					@Override
					public void actionPerformed(ActionEvent e) {
						// Checking first avoids the exception the manager throws when there is
						// nothing left to undo.
						if (undoManager.canUndo()) {
							undoManager.undo();
						}
					}
				});
		SwUtil.setKeyAction(c, KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK),
				new AbstractAction("redo") {
					private static final long serialVersionUID = 1L;

					@Override
					public void actionPerformed(ActionEvent e) {
						if (undoManager.canRedo()) {
							undoManager.redo();
						}
					}
				});
		// The manager is returned so the caller can manage the edit history, for example by
		// discarding it after loading text.
		return undoManager;
	}
}
