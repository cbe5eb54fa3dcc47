/*
 * Fills a toolbar with buttons for a subset of the shared actions in C001Global.actions, grouped
 * by separators, and keeps it from handling key bindings itself.
 */
package com.pelvavik.view;

import com.pelvavik.common.swing.component.ExToolBar;
import com.pelvavik.dto.Actions;
import com.pelvavik.util.C001Global;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * アプリケーションのメインとなる JToolBar を実装しています。
 */
public class MainToolBar extends ExToolBar {
	
	private static final long serialVersionUID = 7832763622065365263L;
	
	public MainToolBar() {
		Actions actions = C001Global.actions;
		add(actions.fileNewAction);
		add(actions.fileOpenAction);
		add(actions.fileSaveAction);
		add(actions.fileSaveAsAction);
		addSeparator();
		add(actions.editCopyAction);
		add(actions.editCutAction);
		add(actions.editPasteAction);
		addSeparator();
		add(actions.editUndoAction);
		add(actions.editRedoAction);
		addSeparator();
		add(actions.searchFindAction);
		add(actions.searchFindNextAction);
		add(actions.searchFindPreviousAction);
		add(actions.searchReplaceAction);
		addSeparator();
		add(actions.toolsSqlAction);
		add(actions.dataSortAction);
		addSeparator();
		add(actions.filePropertiesAction);
	}
	
	/**
	 * Because super is not called, bindings registered on the toolbar's buttons are not consulted
	 * either; MainMenuBar resolves the same shared actions by keystroke through Actions.
	 */
	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		//キー操作はツールバーでは処理しない
		return false;
	}
}
