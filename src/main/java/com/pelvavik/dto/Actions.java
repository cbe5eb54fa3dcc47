/*
 * Creates one instance of every editor action and keeps them as public fields, so menus, toolbars
 * and other code can share the same objects. The constructor registers each action that has an
 * accelerator in a static map from key stroke to action, which getAction then reads to turn a key
 * press into its action. The action fields are also grouped into arrays, and each group is enabled
 * or disabled at once by a setter, driven by editor state such as whether a table is selected, the
 * current tab has a file, something can be searched, or any tab is open. Field initializers,
 * including the group arrays, all run before the constructor body, so every action exists before
 * it is registered.
 */
package com.pelvavik.dto;

import com.pelvavik.action.DataAddColumnAction;
import com.pelvavik.action.DataAddRowAction;
import com.pelvavik.action.DataAddSpecifiedCountColumnAction;
import com.pelvavik.action.DataAddSpecifiedCountRowAction;
import com.pelvavik.action.DataCardAction;
import com.pelvavik.action.DataCellAction;
import com.pelvavik.action.DataColumnAction;
import com.pelvavik.action.DataDeleteCellAction;
import com.pelvavik.action.DataDeleteColumnAction;
import com.pelvavik.action.DataDeleteRowAction;
import com.pelvavik.action.DataEditColumnNameAction;
import com.pelvavik.action.DataFirstLineAsColumnNameAction;
import com.pelvavik.action.DataInsertCellAction;
import com.pelvavik.action.DataInsertColumnAction;
import com.pelvavik.action.DataInsertColumnCbAction;
import com.pelvavik.action.DataInsertColumnCbCsvAction;
import com.pelvavik.action.DataInsertColumnClipboadAction;
import com.pelvavik.action.DataInsertRowAction;
import com.pelvavik.action.DataInsertRowCbAction;
import com.pelvavik.action.DataInsertRowCbCsvAction;
import com.pelvavik.action.DataInsertRowClipboadAction;
import com.pelvavik.action.DataRowAction;
import com.pelvavik.action.DataSortAction;
import com.pelvavik.action.DataSortSelectedAction;
import com.pelvavik.action.DummyAction;
import com.pelvavik.action.EditAdjustAction;
import com.pelvavik.action.EditConvertAction;
import com.pelvavik.action.EditCopyAction;
import com.pelvavik.action.EditCopyAsAction;
import com.pelvavik.action.EditCopyAsCsvAction;
import com.pelvavik.action.EditCopyAsHtmltableAction;
import com.pelvavik.action.EditCutAction;
import com.pelvavik.action.EditCutAsCsvAction;
import com.pelvavik.action.EditDeleteAction;
import com.pelvavik.action.EditEditAsTextAction;
import com.pelvavik.action.EditFillAction;
import com.pelvavik.action.EditFillDownAction;
import com.pelvavik.action.EditFillInputAction;
import com.pelvavik.action.EditFillLeftAction;
import com.pelvavik.action.EditFillRightAction;
import com.pelvavik.action.EditFillSequencialDataAction;
import com.pelvavik.action.EditFillUpAction;
import com.pelvavik.action.EditPasteAction;
import com.pelvavik.action.EditPasteAsAction;
import com.pelvavik.action.EditPasteAsCsvAction;
import com.pelvavik.action.EditRedoAction;
import com.pelvavik.action.EditRemoveAction;
import com.pelvavik.action.EditSelectAllAction;
import com.pelvavik.action.EditSelectColumnAction;
import com.pelvavik.action.EditSelectRowAction;
import com.pelvavik.action.EditUndoAction;
import com.pelvavik.action.FileCloseAction;
import com.pelvavik.action.FileCloseAllAction;
import com.pelvavik.action.FileCloseOtherAction;
import com.pelvavik.action.FileExitAction;
import com.pelvavik.action.FileNewAction;
import com.pelvavik.action.FileNewWithSettingsAction;
import com.pelvavik.action.FileOpenAction;
import com.pelvavik.action.FileOpenWithSettingsAction;
import com.pelvavik.action.FilePrintAction;
import com.pelvavik.action.FilePropertiesAction;
import com.pelvavik.action.FileRecentAction;
import com.pelvavik.action.FileReloadAction;
import com.pelvavik.action.FileReloadChangeSettingAction;
import com.pelvavik.action.FileReloadSameSettingAction;
import com.pelvavik.action.FileSaveAction;
import com.pelvavik.action.FileSaveAllAction;
import com.pelvavik.action.FileSaveAsAction;
import com.pelvavik.action.HelpAboutAction;
import com.pelvavik.action.HelpCheckUpdateAction;
import com.pelvavik.action.HelpHelpAction;
import com.pelvavik.action.MacroEditAction;
import com.pelvavik.action.MacroLoadAction;
import com.pelvavik.action.MacroManagerAction;
import com.pelvavik.action.MacroPlayAction;
import com.pelvavik.action.MacroRecordAction;
import com.pelvavik.action.MacroSaveAsAction;
import com.pelvavik.action.SearchEraseFindHighlightAction;
import com.pelvavik.action.SearchFindAction;
import com.pelvavik.action.SearchFindNextAction;
import com.pelvavik.action.SearchFindPreviousAction;
import com.pelvavik.action.SearchGrepAction;
import com.pelvavik.action.SearchJumpAction;
import com.pelvavik.action.SearchMarkAllAction;
import com.pelvavik.action.SearchReplaceAction;
import com.pelvavik.action.ToolsPreferencesAction;
import com.pelvavik.action.ToolsSqlAction;
import com.pelvavik.action.ViewAdjustColumnWidthAction;
import com.pelvavik.action.ViewAdjustColumnWidthToDataAction;
import com.pelvavik.action.ViewAdjustColumnWidthToHeaderAction;
import com.pelvavik.action.ViewAdjustColumnWidthToSelectedCellsAction;
import com.pelvavik.action.ViewNextTabAction;
import com.pelvavik.action.ViewPreviousTabAction;
import com.pelvavik.action.ViewStatusBarAction;
import com.pelvavik.action.ViewToolBarAction;
import com.pelvavik.common.swing.action.ExAction;

import java.util.HashMap;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Each Actions instance builds its own set of action objects, but the key-stroke map is static, so
 * all instances share one lookup table. Building a second instance re-registers its actions and
 * replaces the map entries for the key strokes they use.
 */
public class Actions {

	/**
	 * Maps each registered accelerator to the action that owns it. It is filled only through
	 * putAction and read only through getAction, and it is never cleared. When two actions share
	 * an equal key stroke, the one registered later replaces the earlier entry.
	 */
	private static final HashMap<KeyStroke, ExAction> actionMap = new HashMap<KeyStroke, ExAction>();

	/**
	 * Each field holds the single instance that the key map and the group arrays below refer to.
	 * Enabling a group therefore changes the same objects that getAction returns.
	 */
	public DataAddColumnAction dataAddColumnAction = new DataAddColumnAction();
	public DataAddRowAction dataAddRowAction = new DataAddRowAction();
	public DataAddSpecifiedCountColumnAction dataAddSpecifiedCountColumnAction = new DataAddSpecifiedCountColumnAction();
	public DataAddSpecifiedCountRowAction dataAddSpecifiedCountRowAction = new DataAddSpecifiedCountRowAction();
	public DataCardAction dataCardAction = new DataCardAction();
	public DataCellAction dataCellAction = new DataCellAction();
	public DataColumnAction dataColumnAction = new DataColumnAction();
	public DataDeleteCellAction dataDeleteCellAction = new DataDeleteCellAction();
	public DataDeleteColumnAction dataDeleteColumnAction = new DataDeleteColumnAction();
	public DataDeleteRowAction dataDeleteRowAction = new DataDeleteRowAction();
	public DataEditColumnNameAction dataEditColumnNameAction = new DataEditColumnNameAction();
	public DataFirstLineAsColumnNameAction dataFirstLineAsColumnNameAction = new DataFirstLineAsColumnNameAction();
	public DataInsertCellAction dataInsertCellAction = new DataInsertCellAction();
	public DataInsertColumnAction dataInsertColumnAction = new DataInsertColumnAction();
	public DataInsertColumnCbAction dataInsertColumnCbAction = new DataInsertColumnCbAction();
	public DataInsertColumnCbCsvAction dataInsertColumnCbCsvAction = new DataInsertColumnCbCsvAction();
	public DataInsertColumnClipboadAction dataInsertColumnClipboadAction = new DataInsertColumnClipboadAction();
	public DataInsertRowAction dataInsertRowAction = new DataInsertRowAction();
	public DataInsertRowCbAction dataInsertRowCbAction = new DataInsertRowCbAction();
	public DataInsertRowCbCsvAction dataInsertRowCbCsvAction = new DataInsertRowCbCsvAction();
	public DataInsertRowClipboadAction dataInsertRowClipboadAction = new DataInsertRowClipboadAction();
	public DataRowAction dataRowAction = new DataRowAction();
	public DataSortAction dataSortAction = new DataSortAction();
	public DataSortSelectedAction dataSortSelectedAction = new DataSortSelectedAction();
	public DummyAction dummyAction = new DummyAction();
	public EditAdjustAction editAdjustAction = new EditAdjustAction();
	public EditConvertAction editConvertAction = new EditConvertAction();
	public EditCopyAction editCopyAction = new EditCopyAction();
	public EditCopyAsAction editCopyAsAction = new EditCopyAsAction();
	public EditCopyAsCsvAction editCopyAsCsvAction = new EditCopyAsCsvAction();
	public EditCopyAsHtmltableAction editCopyAsHtmltableAction = new EditCopyAsHtmltableAction();
	public EditCutAction editCutAction = new EditCutAction();
	public EditCutAsCsvAction editCutAsCsvAction = new EditCutAsCsvAction();
	public EditDeleteAction editDeleteAction = new EditDeleteAction();
	public EditEditAsTextAction editEditAsTextAction = new EditEditAsTextAction();
	public EditFillAction editFillAction = new EditFillAction();
	public EditFillDownAction editFillDownAction = new EditFillDownAction();
	public EditFillInputAction editFillInputAction = new EditFillInputAction();
	public EditFillLeftAction editFillLeftAction = new EditFillLeftAction();
	public EditFillRightAction editFillRightAction = new EditFillRightAction();
	public EditFillSequencialDataAction editFillSequencialDataAction = new EditFillSequencialDataAction();
	public EditFillUpAction editFillUpAction = new EditFillUpAction();
	public EditPasteAction editPasteAction = new EditPasteAction();
	public EditPasteAsAction editPasteAsAction = new EditPasteAsAction();
	public EditPasteAsCsvAction editPasteAsCsvAction = new EditPasteAsCsvAction();
	public EditRedoAction editRedoAction = new EditRedoAction();
	public EditRemoveAction editRemoveAction = new EditRemoveAction();
	public EditSelectAllAction editSelectAllAction = new EditSelectAllAction();
	public EditSelectColumnAction editSelectColumnAction = new EditSelectColumnAction();
	public EditSelectRowAction editSelectRowAction = new EditSelectRowAction();
	public EditUndoAction editUndoAction = new EditUndoAction();
	public FileCloseAction fileCloseAction = new FileCloseAction();
	public FileCloseAllAction fileCloseAllAction = new FileCloseAllAction();
	public FileCloseOtherAction fileCloseOtherAction = new FileCloseOtherAction();
	public FileExitAction fileExitAction = new FileExitAction();
	public FileNewAction fileNewAction = new FileNewAction();
	public FileNewWithSettingsAction fileNewWithSettingsAction = new FileNewWithSettingsAction();
	public FileOpenAction fileOpenAction = new FileOpenAction();
	public FileOpenWithSettingsAction fileOpenWithSettingsAction = new FileOpenWithSettingsAction();
	public FilePrintAction filePrintAction = new FilePrintAction();
	public FilePropertiesAction filePropertiesAction = new FilePropertiesAction();
	public FileRecentAction fileRecentAction = new FileRecentAction();
	public FileReloadAction fileReloadAction = new FileReloadAction();
	public FileReloadChangeSettingAction fileReloadChangeSettingAction = new FileReloadChangeSettingAction();
	public FileReloadSameSettingAction fileReloadSameSettingAction = new FileReloadSameSettingAction();
	public FileSaveAction fileSaveAction = new FileSaveAction();
	public FileSaveAllAction fileSaveAllAction = new FileSaveAllAction();
	public FileSaveAsAction fileSaveAsAction = new FileSaveAsAction();
	public HelpAboutAction helpAboutAction = new HelpAboutAction();
	public HelpCheckUpdateAction helpCheckUpdateAction = new HelpCheckUpdateAction();
	public HelpHelpAction helpHelpAction = new HelpHelpAction();
	public MacroEditAction macroEditAction = new MacroEditAction();
	public MacroLoadAction macroLoadAction = new MacroLoadAction();
	public MacroManagerAction macroManagerAction = new MacroManagerAction();
	public MacroPlayAction macroPlayAction = new MacroPlayAction();
	public MacroRecordAction macroRecordAction = new MacroRecordAction();
	public MacroSaveAsAction macroSaveAsAction = new MacroSaveAsAction();
	public SearchEraseFindHighlightAction searchEraseFindHighlightAction = new SearchEraseFindHighlightAction();
	public SearchFindAction searchFindAction = new SearchFindAction();
	public SearchFindNextAction searchFindNextAction = new SearchFindNextAction();
	public SearchFindPreviousAction searchFindPreviousAction = new SearchFindPreviousAction();
	public SearchGrepAction searchGrepAction = new SearchGrepAction();
	public SearchJumpAction searchJumpAction = new SearchJumpAction();
	public SearchMarkAllAction searchMarkAllAction = new SearchMarkAllAction();
	public SearchReplaceAction searchReplaceAction = new SearchReplaceAction();
	public ToolsPreferencesAction toolsPreferencesAction = new ToolsPreferencesAction();
	public ToolsSqlAction toolsSqlAction = new ToolsSqlAction();
	public ViewAdjustColumnWidthAction viewAdjustColumnWidthAction = new ViewAdjustColumnWidthAction();
	public ViewAdjustColumnWidthToDataAction viewAdjustColumnWidthToDataAction = new ViewAdjustColumnWidthToDataAction();
	public ViewAdjustColumnWidthToHeaderAction viewAdjustColumnWidthToHeaderAction = new ViewAdjustColumnWidthToHeaderAction();
	public ViewAdjustColumnWidthToSelectedCellsAction viewAdjustColumnWidthToSelectedCellsAction = new ViewAdjustColumnWidthToSelectedCellsAction();
	public ViewNextTabAction viewNextTabAction = new ViewNextTabAction();
	public ViewPreviousTabAction viewPreviousTabAction = new ViewPreviousTabAction();
	public ViewStatusBarAction viewStatusBarAction = new ViewStatusBarAction();
	public ViewToolBarAction viewToolBarAction = new ViewToolBarAction();

	/**
	 * Registers each action field in the order it is declared, so when accelerators collide, the
	 * later field wins the map entry. Actions whose accelerator is null are skipped by putAction
	 * and so cannot be found by key stroke. All fields are already initialized at this point,
	 * because field initializers run before the constructor body.
	 */
	public Actions() {

		putAction(dataAddColumnAction);
		putAction(dataAddRowAction);
		putAction(dataAddSpecifiedCountColumnAction);
		putAction(dataAddSpecifiedCountRowAction);
		putAction(dataCardAction);
		putAction(dataCellAction);
		putAction(dataColumnAction);
		putAction(dataDeleteCellAction);
		putAction(dataDeleteColumnAction);
		putAction(dataDeleteRowAction);
		putAction(dataEditColumnNameAction);
		putAction(dataFirstLineAsColumnNameAction);
		putAction(dataInsertCellAction);
		putAction(dataInsertColumnAction);
		putAction(dataInsertColumnCbAction);
		putAction(dataInsertColumnCbCsvAction);
		putAction(dataInsertColumnClipboadAction);
		putAction(dataInsertRowAction);
		putAction(dataInsertRowCbAction);
		putAction(dataInsertRowCbCsvAction);
		putAction(dataInsertRowClipboadAction);
		putAction(dataRowAction);
		putAction(dataSortAction);
		putAction(dataSortSelectedAction);
		putAction(dummyAction);
		putAction(editAdjustAction);
		putAction(editConvertAction);
		putAction(editCopyAction);
		putAction(editCopyAsAction);
		putAction(editCopyAsCsvAction);
		putAction(editCopyAsHtmltableAction);
		putAction(editCutAction);
		putAction(editCutAsCsvAction);
		putAction(editDeleteAction);
		putAction(editEditAsTextAction);
		putAction(editFillAction);
		putAction(editFillDownAction);
		putAction(editFillInputAction);
		putAction(editFillLeftAction);
		putAction(editFillRightAction);
		putAction(editFillSequencialDataAction);
		putAction(editFillUpAction);
		putAction(editPasteAction);
		putAction(editPasteAsAction);
		putAction(editPasteAsCsvAction);
		putAction(editRedoAction);
		putAction(editRemoveAction);
		putAction(editSelectAllAction);
		putAction(editSelectColumnAction);
		putAction(editSelectRowAction);
		putAction(editUndoAction);
		putAction(fileCloseAction);
		putAction(fileCloseAllAction);
		putAction(fileCloseOtherAction);
		putAction(fileExitAction);
		putAction(fileNewAction);
		putAction(fileNewWithSettingsAction);
		putAction(fileOpenAction);
		putAction(fileOpenWithSettingsAction);
		putAction(filePrintAction);
		putAction(filePropertiesAction);
		putAction(fileRecentAction);
		putAction(fileReloadAction);
		putAction(fileReloadChangeSettingAction);
		putAction(fileReloadSameSettingAction);
		putAction(fileSaveAction);
		putAction(fileSaveAllAction);
		putAction(fileSaveAsAction);
		putAction(helpAboutAction);
		putAction(helpCheckUpdateAction);
		putAction(helpHelpAction);
		putAction(macroEditAction);
		putAction(macroLoadAction);
		putAction(macroManagerAction);
		putAction(macroPlayAction);
		putAction(macroRecordAction);
		putAction(macroSaveAsAction);
		putAction(searchEraseFindHighlightAction);
		putAction(searchFindAction);
		putAction(searchFindNextAction);
		putAction(searchFindPreviousAction);
		putAction(searchGrepAction);
		putAction(searchJumpAction);
		putAction(searchMarkAllAction);
		putAction(searchReplaceAction);
		putAction(toolsPreferencesAction);
		putAction(toolsSqlAction);
		putAction(viewAdjustColumnWidthAction);
		putAction(viewAdjustColumnWidthToDataAction);
		putAction(viewAdjustColumnWidthToHeaderAction);
		putAction(viewAdjustColumnWidthToSelectedCellsAction);
		putAction(viewNextTabAction);
		putAction(viewPreviousTabAction);
		putAction(viewStatusBarAction);
		putAction(viewToolBarAction);
	}

	/**
	 * Reads the accelerator once, at registration. If an action's accelerator changes afterwards,
	 * the map still holds it under the old key stroke. Because the method is public and static,
	 * code outside this class can add or override entries, and an action with no accelerator is
	 * ignored rather than stored under a null key.
	 */
	public static void putAction(ExAction action) {
		KeyStroke keyStroke = action.getAcceleratorKey();
		if (keyStroke != null) {
			actionMap.put(keyStroke, action);
		}
	}

	/**
	 * Returns null for any key stroke that no registered action uses. Matching follows KeyStroke
	 * equality, so the key code or character, the modifiers and the press-or-release flag must all
	 * agree. For example, a lookup for Ctrl+S on key release does not find an action registered
	 * for Ctrl+S on key press.
	 */
	public static ExAction getAction(KeyStroke keyStroke) {
		return actionMap.get(keyStroke);
	}

	/**
	 * Actions that need a selected table. This array, like the three below, must stay after the
	 * action fields it lists, because an instance initializer cannot refer by simple name to a
	 * field declared later. The save actions also appear in enableWhenTabExistsActions, so their
	 * enabled state is whatever the last of the two group setters to run has set.
	 */
	private Action[] enableWhenTableSelectedActions = {
			dataSortAction,
			dataSortSelectedAction,
			dataAddColumnAction,
			dataAddRowAction,
			dataAddSpecifiedCountColumnAction,
			dataAddSpecifiedCountRowAction,
			dataColumnAction,
			editDeleteAction,
			dataDeleteColumnAction,
			dataDeleteRowAction,
			dataInsertColumnAction,
			dataInsertColumnCbAction,
			dataInsertColumnCbCsvAction,
			dataInsertRowAction,
			dataInsertRowCbAction,
			dataInsertRowCbCsvAction,
			dataRowAction,
			dataCellAction,
			dataInsertCellAction,
			dataDeleteCellAction,
			editSelectColumnAction,
			editSelectRowAction,
			fileSaveAction,
			fileSaveAllAction,
			fileSaveAsAction,
			filePropertiesAction,
			editConvertAction,
			dataFirstLineAsColumnNameAction,
			editRemoveAction,
			dataCardAction,
			editEditAsTextAction,
			editAdjustAction,
			viewAdjustColumnWidthAction,
			viewAdjustColumnWidthToDataAction,
			viewAdjustColumnWidthToHeaderAction,
			viewAdjustColumnWidthToSelectedCellsAction,
			filePrintAction,
			editFillAction,
			editFillDownAction,
			editFillUpAction,
			editFillRightAction,
			editFillLeftAction,
			editFillInputAction,
			editCopyAsAction,
			editCopyAsCsvAction,
			editCopyAsHtmltableAction,
			editPasteAsAction,
			editPasteAsCsvAction,
			editCutAsCsvAction,
			searchJumpAction
	};
	/**
	 * Reload variants, which are toggled together by setEenableWhenTabHasFile and by no other
	 * setter.
	 */
	private Action[] enableWhenTabHasFileActions = {
			fileReloadAction,
			fileReloadChangeSettingAction,
			fileReloadSameSettingAction
	};
	/**
	 * Search actions that depend on there being something to search. Grep is not in this group, so
	 * setEnableWhenFindableExists leaves it unchanged.
	 */
	private Action[] enableWhenFindableExistsActions = {
			searchEraseFindHighlightAction,
			searchFindAction,
			searchFindNextAction,
			searchFindPreviousAction,
			searchMarkAllAction,
			searchReplaceAction
	};
	/**
	 * Actions that need at least one open tab. For example, calling setEnableWhenTabExists(true)
	 * and then setEnabledWhenTableSelected(false) leaves Save, Save All and Save As disabled, even
	 * though Copy and Close stay enabled.
	 */
	private Action[] enableWhenTabExistsActions = {
			fileSaveAction,
			fileSaveAllAction,
			fileSaveAsAction,
			fileCloseAction,
			fileCloseAllAction,
			editCopyAction,
			editCutAction,
			editPasteAction,
			editSelectAllAction,
			fileCloseOtherAction,
			viewNextTabAction,
			viewPreviousTabAction
	};

	/**
	 * Applies the same flag to every action in the table-selected group. Actions outside every
	 * group, such as undo, redo and the macro actions, are not touched by this method or the other
	 * group setters.
	 */
	public void setEnabledWhenTableSelected(boolean b) {
		for (Action action : enableWhenTableSelectedActions) {
			action.setEnabled(b);
		}
	}

	/**
	 * Sets the enabled state of the three reload actions only. Despite the name, it does not
	 * change the save or close actions.
	 */
	public void setEenableWhenTabHasFile(boolean b) {
		for (Action action : enableWhenTabHasFileActions) {
			action.setEnabled(b);
		}
	}

	/**
	 * Sets one enabled state for the six search actions that depend on a findable target.
	 */
	public void setEnableWhenFindableExists(boolean b) {
		for (Action action : enableWhenFindableExistsActions) {
			action.setEnabled(b);
		}
	}

	/**
	 * Toggles the tab-level group. It shares the save actions with setEnabledWhenTableSelected, so
	 * callers that use both must call them in the order whose final state they want.
	 */
	public void setEnableWhenTabExists(boolean b) {
		for (Action action : enableWhenTabExistsActions) {
			action.setEnabled(b);
		}
	}

	/**
	 * Passes each of the undo and redo actions' own isEnabled result back to its setEnabled. The
	 * effect depends on how those two classes implement the pair of methods. No other action is
	 * refreshed here.
	 */
	public void reflesfUndoRedoAction() {
		editUndoAction.setEnabled(editUndoAction.isEnabled());
		editRedoAction.setEnabled(editRedoAction.isEnabled());
	}
}
