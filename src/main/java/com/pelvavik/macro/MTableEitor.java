/*
 * Implements the macro Editor operations against the text field of the DataTable cell that is
 * currently being edited. Caret, selection, clipboard, deletion and undo-style operations look up
 * a Swing text action by name in that field's ActionMap and fire it through executeAction. Typing,
 * stopping and cancelling go straight to the table's cell editor. Every operation first checks
 * that the table is editing; if it is not, it beeps and does nothing, so a macro must start
 * editing before calling these methods.
 */
package com.pelvavik.macro;

import com.pelvavik.macro.ifs.Editor;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultEditorKit;

public class MTableEitor implements Editor {

	/**
	 * The table whose active cell editor receives every operation; it is set once at construction.
	 */
	private DataTable dataTable;

	public MTableEitor(DataTable dataTable) {
		this.dataTable = dataTable;
	}

	/**
	 * Finds the named action in the editing field's ActionMap and invokes it as if a key on that
	 * field had triggered it. When no cell is being edited it returns quietly after the beep in
	 * getTextField.
	 */
	private void executeAction(String name) {
		JTextField textField = getTextField();
		if (textField == null) {
			return;
		}

		// If no action is bound under this name, the lookup yields null and notifyAction performs
		// nothing.
		Action action = textField.getActionMap().get(name);

		// The keystroke and key event carry no real key and have modifiers 0; notifyAction needs
		// them to build the event it passes to the action.
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_UNDEFINED, 0, false);

		KeyEvent event = new KeyEvent(textField, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, KeyEvent.CHAR_UNDEFINED);

		SwingUtilities.notifyAction(action, ks, event, textField, 0);
	}

	/**
	 * Returns null after an audible beep when the table is not editing, and callers treat null as
	 * "do nothing".
	 */
	private JTextField getTextField() {
		if (!dataTable.isEditing()) {
			Toolkit.getDefaultToolkit().beep();
			return null;
		}
		return dataTable.getCellEditor().getTextField();
	}

	@Override
	public void caretBackward() {
		caretBackward(1);
	}

	@Override
	public void caretBackward(int num) {
		caretBackward(num, false);
	}

	@Override
	public void caretBackward(boolean selection) {
		caretBackward(1, selection);
	}

	@Override
	public void caretBackward(int num, boolean selection) {
		// Moving or extending the selection by num characters is done by firing the one-character
		// action num times: num 3 fires it three times, and num 0 or a negative num fires nothing.
		String actionName = selection ? DefaultEditorKit.selectionBackwardAction : DefaultEditorKit.backwardAction;
		for (int i = 0; i < num; i++) {
			executeAction(actionName);
		}
	}

	@Override
	public void caretForward() {
		caretForward(1);
	}

	@Override
	public void caretForward(int num) {
		caretForward(num, false);
	}

	@Override
	public void caretForward(boolean selection) {
		caretForward(1, selection);
	}

	@Override
	public void caretForward(int num, boolean selection) {
		String actionName = selection ? DefaultEditorKit.selectionForwardAction : DefaultEditorKit.forwardAction;
		for (int i = 0; i < num; i++) {
			executeAction(actionName);
		}
	}

	@Override
	public void caretBegin() {
		caretBegin(false);
	}

	@Override
	public void caretBegin(boolean selection) {
		String actionName = selection ? DefaultEditorKit.selectionBeginLineAction : DefaultEditorKit.beginLineAction;
		executeAction(actionName);
	}

	@Override
	public void caretEnd() {
		caretEnd(false);
	}

	@Override
	public void caretEnd(boolean selection) {
		String actionName = selection ? DefaultEditorKit.selectionEndLineAction : DefaultEditorKit.endLineAction;
		executeAction(actionName);
	}

	@Override
	public void caretPrevWord() {
		caretPrevWord(false);
	}

	@Override
	public void caretPrevWord(boolean selection) {
		String actionName = selection ? DefaultEditorKit.selectionPreviousWordAction : DefaultEditorKit.previousWordAction;
		executeAction(actionName);
	}

	@Override
	public void caretNextWord() {
		caretNextWord(false);
	}

	@Override
	public void caretNextWord(boolean selection) {
		String actionName = selection ? DefaultEditorKit.selectionNextWordAction : DefaultEditorKit.nextWordAction;
		executeAction(actionName);
	}

	@Override
	public void copy() {
		executeAction(DefaultEditorKit.copyAction);
	}

	@Override
	public void cut() {
		executeAction(DefaultEditorKit.cutAction);
	}

	@Override
	public void deletePrevious() {
		executeAction(DefaultEditorKit.deletePrevCharAction);
	}

	@Override
	public void deleteNext() {
		executeAction(DefaultEditorKit.deleteNextCharAction);
	}

	@Override
	public void deletePreviousWord() {
		executeAction(DefaultEditorKit.deletePrevWordAction);
	}

	@Override
	public void deleteNextWord() {
		executeAction(DefaultEditorKit.deleteNextWordAction);
	}

	@Override
	public void insertBreak() {
		executeAction(DefaultEditorKit.insertBreakAction);
	}

	@Override
	public void paste() {
		executeAction(DefaultEditorKit.pasteAction);
	}

	@Override
	public void selectAll() {
		executeAction(DefaultEditorKit.selectAllAction);
	}

	@Override
	public void toggleComponentorientation() {
		// These names are not DefaultEditorKit constants, so they take effect only when the
		// field's ActionMap binds an action under exactly that name.
		executeAction("toggle-componentorientation");
	}

	@Override
	public void undo() {
		executeAction("undo");
	}

	@Override
	public void redo() {
		executeAction("redo");
	}

	@Override
	public void unselect() {
		executeAction("unselect");
	}

	@Override
	public void stopEditing() {
		// stopCellEditing commits the edited value through the cell editor, while cancelEditing
		// below discards it; both beep when no edit is active.
		if (!dataTable.isEditing()) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}

		dataTable.getCellEditor().stopCellEditing();
	}

	@Override
	public void cancelEditing() {
		if (!dataTable.isEditing()) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}

		dataTable.getCellEditor().cancelCellEditing();
	}

	@Override
	public void type(String text) {
		if (!dataTable.isEditing()) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}

		// replaceSelection overwrites the selected text, or inserts at the caret when nothing is
		// selected, so typing "ab" while "xyz" is selected leaves "ab" in its place.
		dataTable.getCellEditor().getTextField().replaceSelection(text);
	}
}
