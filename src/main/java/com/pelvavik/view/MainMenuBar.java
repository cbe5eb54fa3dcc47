/*
 * Builds the application's main menu bar from the shared action set in C001Global.actions. It
 * groups those actions into File, Edit, Search, Data, View, Tools, Macro and Help menus, each an
 * ExJMenu whose title comes from AppProperties. The recent-files submenu is rebuilt from
 * RecentlyUsedFiles history, and all of its items open files through one shared listener.
 * Keystrokes reaching the bar are resolved through Actions and, while a key macro is recording,
 * logged by action name. The first-line-as-header check item and initFirstLineAsHeaderMenu share
 * the ignoreChange flag so that programmatic selection changes skip the item's listener.
 */
package com.pelvavik.view;

import com.pelvavik.action.FileRecentAction;
import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.swing.component.ExCheckBoxMenuItem;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.common.util.History;
import com.pelvavik.config.ViewConf;
import com.pelvavik.dto.Actions;
import com.pelvavik.macro.KeyMacro;
import com.pelvavik.macro.UserMacroContainer;
import com.pelvavik.macro.ifs.ConvertActions;
import com.pelvavik.model.RecentlyUsedFiles;
import com.pelvavik.util.C001Global;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class MainMenuBar extends JMenuBar {
	
	private static final long serialVersionUID = 6331163607652987397L;
	
	private ExJMenu mnFile;
	private ExJMenu mnEdit;
	private ExJMenu mnSearch;
	private ExJMenu mnData;
	private ExJMenu mnHelp;
	private JCheckBoxMenuItem firstLineAsHeaderNameMenu;
	/**
	 * Submenu whose items are replaced as a whole by renewRecentlyUsedFiles; it must exist before
	 * that method runs.
	 */
	private JMenu fileRecentMenu;
	/**
	 * Shared listener for every recent-file item: the item's text is taken as the file path and
	 * passed to fileOpenAction.openFile. Events whose source is not a JMenuItem are ignored.
	 */
	private Action rufAction = new AbstractAction() {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() instanceof JMenuItem) {
				C001Global.actions.fileOpenAction.openFile(
						new File(((JMenuItem)e.getSource()).getText()));
			}
		}
	};
	private ExJMenu mnTools;
	private ExJMenu mnView;
	private ExJMenu mnMacro;
	
    /**
     * Reads the global action set once; every menu item below is bound to one of those Action
     * instances, so Swing mirrors each action's enabled state and name onto its item.
     */
    public MainMenuBar() {
        initialize(C001Global.actions);
	}
    
	private void initialize(final Actions actions) {
		//file
		mnFile = new ExJMenu(AppProperties.get("label.menu.file"), 'F');
		add(mnFile);
		mnFile.add(actions.fileNewAction);
		mnFile.add(actions.fileNewWithSettingsAction);
		mnFile.add(actions.fileOpenAction);
		mnFile.add(actions.fileOpenWithSettingsAction);
		mnFile.add(actions.fileCloseAction);
		mnFile.add(actions.fileCloseAllAction);
		mnFile.addSeparator();
		mnFile.add(actions.fileSaveAction);
		mnFile.add(actions.fileSaveAsAction);
		mnFile.add(actions.fileSaveAllAction);
		mnFile.addSeparator();
		// The reload submenu takes its own label from the reload action, with same-setting and
		// change-setting variants as children.
		JMenu fileRloadMenu = new JMenu(actions.fileReloadAction);
		fileRloadMenu.add(actions.fileReloadSameSettingAction);
		fileRloadMenu.add(actions.fileReloadChangeSettingAction);
		mnFile.add(fileRloadMenu);
		mnFile.addSeparator();
		// Created before renewRecentlyUsedFiles is called, because that method clears and refills
		// this field and would fail on null.
		fileRecentMenu = new JMenu(actions.fileRecentAction);
		renewRecentlyUsedFiles();
		mnFile.add(fileRecentMenu);
		mnFile.addSeparator();
		mnFile.add(actions.filePrintAction);
		mnFile.addSeparator();
		mnFile.add(actions.filePropertiesAction);
		mnFile.addSeparator();
		mnFile.add(actions.fileExitAction);
		//edit
		mnEdit = new ExJMenu(AppProperties.get("label.menu.edit"), 'E');
		add(mnEdit);
		mnEdit.add(actions.editUndoAction);
		mnEdit.add(actions.editRedoAction);
		mnEdit.addSeparator();
		JMenu editFillMenu = new JMenu(actions.editFillAction);
		editFillMenu.add(actions.editFillDownAction);
		editFillMenu.add(actions.editFillUpAction);
		editFillMenu.add(actions.editFillRightAction);
		editFillMenu.add(actions.editFillLeftAction);
		editFillMenu.add(actions.editFillInputAction);
		mnEdit.add(editFillMenu);
		
		JMenu editConvertMenu = new JMenu(actions.editConvertAction);
		// The convert submenu takes its items from the ConvertActions singleton rather than from
		// Actions.
		ConvertActions convertActions = ConvertActions.getInstance();
		editConvertMenu.add(convertActions.toUpperCase);
		editConvertMenu.add(convertActions.toLowerCase);
		editConvertMenu.add(convertActions.toZenkaku);
		editConvertMenu.add(convertActions.toHankaku);
		editConvertMenu.add(convertActions.toHiragana);
		editConvertMenu.add(convertActions.toKatakana);
		editConvertMenu.add(convertActions.camerize);
		editConvertMenu.add(convertActions.decamerize);
		editConvertMenu.add(convertActions.capitalize);
		editConvertMenu.add(convertActions.decapitalize);
		editConvertMenu.add(convertActions.singleQuote);
		editConvertMenu.add(convertActions.doubleQuote);
		mnEdit.add(editConvertMenu);
		
		mnEdit.addSeparator();
		mnEdit.add(actions.editCutAction);
		mnEdit.add(actions.editCopyAction);
		mnEdit.add(actions.editPasteAction);
		mnEdit.add(actions.editDeleteAction);
		mnEdit.add(actions.editSelectAllAction);
		mnEdit.addSeparator();
		mnEdit.add(actions.editCutAsCsvAction);
		mnEdit.add(actions.editCopyAsCsvAction);
		mnEdit.add(actions.editPasteAsCsvAction);
		mnEdit.addSeparator();
		mnEdit.add(actions.editCopyAsHtmltableAction);
		mnEdit.addSeparator();
		mnEdit.add(actions.editRemoveAction);
		mnEdit.add(actions.editAdjustAction);
		mnEdit.addSeparator();
		mnEdit.add(actions.editEditAsTextAction);
		//search
		mnSearch = new ExJMenu(AppProperties.get("label.menu.search"), 'S');
		add(mnSearch);
		mnSearch.add(actions.searchFindAction);
		mnSearch.add(actions.searchFindNextAction);
		mnSearch.add(actions.searchFindPreviousAction);
		mnSearch.addSeparator();
		mnSearch.add(actions.searchReplaceAction);
		mnSearch.addSeparator();
		mnSearch.add(actions.searchEraseFindHighlightAction);
		mnSearch.addSeparator();
		mnSearch.add(actions.searchJumpAction);
		mnSearch.addSeparator();
		mnSearch.add(actions.searchGrepAction);
		//data
		mnData = new ExJMenu(AppProperties.get("label.menu.data"), 'D');
		add(mnData);
		firstLineAsHeaderNameMenu = 
				new JCheckBoxMenuItem(actions.dataFirstLineAsColumnNameAction);
		// Keeps the column-name edit action enabled only while the header option is selected. If
		// dataFirstLineAsColumnNameAction.run reports failure for the current tab, the check state
		// and the edit action are rolled back. ignoreChange is raised around the rollback so that
		// the setSelected call does not re-enter this listener and run the action again.
		firstLineAsHeaderNameMenu.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// True during programmatic selection changes, here and in
				// initFirstLineAsHeaderMenu, so only user toggles reach the action.
				if (ignoreChange) return;
				boolean selected = firstLineAsHeaderNameMenu.isSelected();
				actions.dataEditColumnNameAction.setEnabled(selected);
				if (!actions.dataFirstLineAsColumnNameAction.run(selected,
						C001Global.controller.getCsvViewTab())) {
					ignoreChange = true;
					firstLineAsHeaderNameMenu.setSelected(!selected);
					actions.dataEditColumnNameAction.setEnabled(!selected);
					ignoreChange = false;
				}
			}
		});
		mnData.add(firstLineAsHeaderNameMenu);
		mnData.add(actions.dataEditColumnNameAction);
		mnData.add(actions.dataCardAction);
		mnData.addSeparator();
		JMenu dataRowMenu = new JMenu(actions.dataRowAction);
		dataRowMenu.add(actions.dataInsertRowAction);
		dataRowMenu.add(actions.dataDeleteRowAction);
		dataRowMenu.add(actions.dataAddRowAction);
		dataRowMenu.add(actions.dataAddSpecifiedCountRowAction);
		dataRowMenu.add(actions.dataInsertRowCbAction);
		dataRowMenu.add(actions.dataInsertRowCbCsvAction);
		mnData.add(dataRowMenu);
		JMenu dataColumnMenu = new JMenu(actions.dataColumnAction);
		dataColumnMenu.add(actions.dataInsertColumnAction);
		dataColumnMenu.add(actions.dataDeleteColumnAction);
		dataColumnMenu.add(actions.dataAddColumnAction);
		dataColumnMenu.add(actions.dataAddSpecifiedCountColumnAction);
		dataColumnMenu.add(actions.dataInsertColumnCbAction);
		dataColumnMenu.add(actions.dataInsertColumnCbCsvAction);
		mnData.add(dataColumnMenu);
		JMenu dataCellMenu = new JMenu(actions.dataCellAction);
		dataCellMenu.add(actions.dataInsertCellAction);
		dataCellMenu.add(actions.dataDeleteCellAction);
		mnData.add(dataCellMenu);
		mnData.addSeparator();
		mnData.add(actions.dataSortAction);
		//view
		mnView = new ExJMenu(AppProperties.get("label.menu.view"), 'V');
		add(mnView);
		mnView.add(actions.viewAdjustColumnWidthAction);
		mnView.add(actions.viewAdjustColumnWidthToDataAction);
		mnView.add(actions.viewAdjustColumnWidthToHeaderAction);
		mnView.add(actions.viewAdjustColumnWidthToSelectedCellsAction);
		mnView.addSeparator();
		mnView.add(actions.viewPreviousTabAction);
		mnView.add(actions.viewNextTabAction);
		mnView.addSeparator();
		ExCheckBoxMenuItem miToolBar = new ExCheckBoxMenuItem(actions.viewToolBarAction);
		// The check items start from the stored ViewConf visibility instead of defaulting to
		// unchecked.
		miToolBar.setSelected(ViewConf.getInstance().getShowToolBar());
		mnView.add(miToolBar);
		ExCheckBoxMenuItem miStatusBar = new ExCheckBoxMenuItem(actions.viewStatusBarAction);
		miStatusBar.setSelected(ViewConf.getInstance().getShowStatusBar());
		mnView.add(miStatusBar);
		//tools
		mnTools = new ExJMenu(AppProperties.get("label.menu.tools"), 'T');
		add(mnTools);
		mnTools.add(actions.toolsSqlAction);
		mnTools.addSeparator();
		mnTools.add(actions.toolsPreferencesAction);
		//macro
		mnMacro = new ExJMenu(AppProperties.get("label.menu.macro"), 'M');
		add(mnMacro);
		mnMacro.add(actions.macroRecordAction);
		mnMacro.add(actions.macroPlayAction);
		mnMacro.add(actions.macroLoadAction);
		mnMacro.add(actions.macroEditAction);
		mnMacro.add(actions.macroSaveAsAction);
		mnMacro.addSeparator();
		mnMacro.add(actions.macroManagerAction);
		// Adds ten user macro entries, indices 0 through 9, as supplied by UserMacroContainer.
		UserMacroContainer container = UserMacroContainer.getInstance();
		for (int i=0;i<10;i++) {
			mnMacro.add(container.getMenuItem(i));
		}
		//help
		mnHelp = new ExJMenu(AppProperties.get("label.menu.help"), 'H');
		add(mnHelp);		
		mnHelp.add(actions.helpCheckUpdateAction);
		mnHelp.addSeparator();
		mnHelp.add(actions.helpHelpAction);
		mnHelp.add(actions.helpAboutAction);
	}

	/**
	 * Replaces JMenuBar's key binding handling without calling super. Only key presses in the
	 * WHEN_IN_FOCUSED_WINDOW condition are considered, and the stroke is resolved through
	 * Actions.getAction. When notifyAction reports that the action ran and a key macro is
	 * recording, the action's name is appended to the macro with a null key. Every other case
	 * returns false.
	 */
	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		if (pressed && condition == JComponent.WHEN_IN_FOCUSED_WINDOW) {
			ExAction action = Actions.getAction(ks);
			if (action != null) {
				boolean ret = SwingUtilities.notifyAction(action, ks, e, this, e.getModifiers());
				if (ret && KeyMacro.isRecording()) {
					KeyMacro.put(null, ExAction.getActionName(action));
				}
				return ret;
			}
		}
		return false;
	}
	
	/**
	 * JMenu whose own action is a new ExAction built from the title and mnemonic key.
	 */
	public static class ExJMenu extends JMenu {
		private static final long serialVersionUID = -4835096782543594805L;
		public ExJMenu(String name, char mnemonicKey) {
			super(new ExAction(name, mnemonicKey));
		}
		/**
		 * Creates an item whose text ends in the given mnemonic in parentheses and sets that key
		 * as its mnemonic. For example, name "Open" with 'O' gives "Open(O)". The action's own
		 * mnemonic key is passed to getName but does not change the label.
		 */
		public JMenuItem add(ExAction action, char mnemonicKey) {
			final JMenuItem mi = new JMenuItem(action);
			String name = getName(
					action.getName(), 
					(char) action.getMnemonicKey(), 
					mnemonicKey);
			mi.setText(name);
			mi.setMnemonic(mnemonicKey);
			return add(mi);
		}
		private static final String getName(String name,
				char mnemonic1,
				char mnemonic2) {
			return name + "(" + mnemonic2 + ')';
		};
	}
	
	/**
	 * Walks a menu tree depth first. A JMenu is itself a JMenuItem, so it is refreshed first and
	 * then each of its menu components is visited recursively.
	 */
	private static void refresh(Component c) {
		if (c instanceof JMenuItem) {
			refreshMenuItem((JMenuItem) c);
		}
		if (c instanceof JMenu) {
			for (Component c2 : ((JMenu) c).getMenuComponents()) {
				refresh(c2);
			}
		}
	}
	/**
	 * Copies the bound action's enabled state onto the item; items without an action keep their
	 * current state.
	 */
	private static void refreshMenuItem(final JMenuItem mi) {
		Action a = mi.getAction();
		if (a != null) {
			mi.setEnabled(a.isEnabled());
		}
	}
	/**
	 * Resynchronizes enabled states for the File, Edit and Search menus only.
	 */
	public void refreshAll() {
		refresh(mnFile);
		refresh(mnEdit);
		refresh(mnSearch);
	}
	/**
	 * Guard read by the header check item's listener; while it is true, selection changes on that
	 * item skip the action.
	 */
	private boolean ignoreChange = false;
	/**
	 * Lets outside code suppress the header listener around its own selection changes; the flag
	 * stays set until it is reset here.
	 */
	public void setIgnoreChange(boolean ignoreChange) {
		this.ignoreChange = ignoreChange;
	}
	/**
	 * Sets the check mark to b without running dataFirstLineAsColumnNameAction or touching the
	 * column-name edit action.
	 */
	public void initFirstLineAsHeaderMenu(boolean b) {
		ignoreChange = true;
		firstLineAsHeaderNameMenu.setSelected(b);
		ignoreChange = false;
	}
	
	/**
	 * Appends the path to the end of the recent-files submenu.
	 */
	public void addRecentlyUsedFile(String path) {
		addRecentlyUsedFile(path, -1);
	}
	
	/**
	 * Inserts at position idx when idx is zero or more, so 0 puts the path at the top; any
	 * negative idx appends. Each item shares rufAction, so its label must be the file path.
	 */
	public void addRecentlyUsedFile(String path, int idx) {
		JMenuItem mi = new JMenuItem(path);
		mi.addActionListener(rufAction);
		if (idx >= 0) {
			fileRecentMenu.add(mi, idx);
		} else {
			fileRecentMenu.add(mi);
		}
	}
	
	/**
	 * Rebuilds the submenu from the history in its stored order. The recent-files action is
	 * enabled only when there is at least one entry; with an empty history the submenu is left
	 * empty and disabled.
	 */
	public void renewRecentlyUsedFiles() {
		fileRecentMenu.removeAll();
		History history = RecentlyUsedFiles.getHistory();
		FileRecentAction fileRecentAction = C001Global.actions.fileRecentAction;
		final int size = history.size();
		if (size > 0) {
			for (int i=0;i<size;i++) {
				addRecentlyUsedFile(history.get(i));
			}
			fileRecentAction.setEnabled(true);
		} else {
			fileRecentAction.setEnabled(false);
		}
	}
}
