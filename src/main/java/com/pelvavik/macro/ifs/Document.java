/*
 * Gives macros one shared entry point to the application: warning, confirmation and input dialogs
 * over the main frame, tab and file commands, tab queries and clipboard access. Most commands fire
 * the application's existing actions through invokeAction, so they behave like the matching
 * shortcut. The overloads taking a path, a size or a Property instead call the controller or
 * action objects directly with explicit arguments. Table operations go through the dataTable
 * field.
 */
package com.pelvavik.macro.ifs;

import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.macro.CsvTable;
import com.pelvavik.macro.MacroUtil2;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.model.DefaultCsvMeta;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.SwUtil2;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class Document {

	private static final Document DOCUMENT = new Document();

	public static Document getInstance() {
		return DOCUMENT;
	}

	/**
	 * Public and reassignable; starts as a CsvTable, which macros use for cell-level table
	 * operations.
	 */
	public IDataTable dataTable = new CsvTable();

	private Document() {
	}

	// Fires the action as if its accelerator key had been pressed on the main frame
	private void invokeAction(final ExAction action) {
		// The synthetic event is built from the accelerator key's modifiers and key code. An action
		// without one (exit, reload) is performed directly.
		KeyStroke ks = action.getAcceleratorKey();
		// notifyAction below does nothing when the action is disabled, while this branch calls
		// actionPerformed without that check.
		if (ks == null) {
			action.actionPerformed(new ActionEvent(C001Global.mainFrame, ActionEvent.ACTION_PERFORMED, null));
			return;
		}
		KeyEvent event = new KeyEvent(C001Global.mainFrame,
				KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
				ks.getModifiers(), ks.getKeyCode(), KeyEvent.CHAR_UNDEFINED);
		// The trailing 0 passes no modifiers to the ActionEvent that notifyAction builds.
		SwingUtilities.notifyAction(action, ks, event, C001Global.mainFrame, 0);
	}

	public void alert(Object message) {
		JOptionPane.showMessageDialog(C001Global.mainFrame, message, "PelvaVik", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Returns true only for OK; Cancel or closing the dialog gives false.
	 */
	public boolean confirm(Object message) {
		if (JOptionPane.showConfirmDialog(C001Global.mainFrame, message, "PelvaVik", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Returns the entered text, or null when the user cancels.
	 */
	public String prompt(Object message) {
		return JOptionPane.showInputDialog(C001Global.mainFrame, message, "PelvaVik", JOptionPane.QUESTION_MESSAGE);
	}


	public void closeTab() {
		invokeAction(C001Global.actions.fileCloseAction);
	}

	public void closeAllTabs() {
		invokeAction(C001Global.actions.fileCloseAllAction);
	}

	public void closeOtherTabs() {
		invokeAction(C001Global.actions.fileCloseOtherAction);
	}

	public void newTab() {
		invokeAction(C001Global.actions.fileNewAction);
	}

	public void newTab(int row, int column) {
		newTab(row, column, null);
	}

	/**
	 * Starts from the initial settings and overlays any given Property; sizes below 1 are raised
	 * to 1, so newTab(0, -3) opens a 1x1 table.
	 */
	public void newTab(int row, int column, Property property) {

		CsvMeta csvMeta = DefaultCsvMeta.getInitialCsvMeta();
		if (property != null) {
			MacroUtil2.propertyToCsvMeta(property, csvMeta);
		}
		C001Global.actions.fileNewWithSettingsAction.addNewTab(
				Math.max(row, 1), Math.max(column, 1), csvMeta);
	}

	public void save() {
		invokeAction(C001Global.actions.fileSaveAction);
	}

	public void saveAs() {
		invokeAction(C001Global.actions.fileSaveAsAction);
	}

	/**
	 * Only an existing read-only file is refused; a path that does not exist yet is passed on, and
	 * the current tab is saved to it.
	 */
	public void saveAs(String path) {
		File file = new File(path);
		if (file.exists() && !file.canWrite()) {
			SwUtil2.showWarnMessage(C001Global.mainFrame, "msg.warn.cannotSaveFile");
			return;
		}
		C001Global.actions.fileSaveAsAction.save(C001Global.controller.getCsvViewTab(), file);
	}

	public void saveAll() {
		invokeAction(C001Global.actions.fileSaveAllAction);
	}

	public void open() {
		invokeAction(C001Global.actions.fileOpenAction);
	}

	public void open(String path) {
		open(path, null);
	}

	public void open(String path, Property property) {
		File file = new File(path);
		// A missing, non-regular or unreadable path shows an error naming the file and opens
		// nothing.
		if (!file.exists() || !file.isFile() || !file.canRead()) {
		    SwUtil2.showErrorMessage(C001Global.mainFrame, "msg.warn.cannotOpenFile", file.getName());
			return;
		}
		// property があればその形式で読む。なければファイルの内容から判定する
		CsvMeta csvMeta = null;
		if (property != null) {
			csvMeta = DefaultCsvMeta.getInitialCsvMeta();
			MacroUtil2.propertyToCsvMeta(property, csvMeta);
		}
		C001Global.controller.addCsvTab(file, csvMeta, null, null);
	}

	public void exit() {
		invokeAction(C001Global.actions.fileExitAction);
	}

	public void reload() {
		invokeAction(C001Global.actions.fileReloadAction);
	}

	public void nextTab() {
		invokeAction(C001Global.actions.viewNextTabAction);
	}

	public void prevTab() {
		invokeAction(C001Global.actions.viewPreviousTabAction);
	}

	public int getTabCount() {
		return C001Global.controller.getTabCount();
	}

	public int getSelectedTabIndex() {
		return C001Global.tabbedPane.getSelectedIndex();
	}

	public String clipboard() {
		return SwUtil.getClipboadText();
	}

	public void clipboard(String text) {
		SwUtil.setTextToClipboad(text);
	}
}
