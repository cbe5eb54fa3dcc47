/*
 * Exposes the active CSV editor grid to macros through the IDataTable interface, without keeping
 * any state of its own. Each call looks up the current DataTable through the global controller, so
 * it acts on whichever tab is current at that moment and throws AppException when no table is
 * open. Cursor moves and application commands such as copy, undo, fill and column sizing are run
 * by building a KEY_PRESSED event and dispatching a Swing Action through
 * SwingUtilities.notifyAction, so they behave as if the key were pressed. Cell values, selection,
 * structural edits and counts call DataTable methods directly. Bulk edits through a CellProcessor
 * are wrapped in startMultiCellEdit/stopMultiCellEdit on the table's edit manager.
 */
package com.pelvavik.macro;

import com.pelvavik.common.exception.AppException;
import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.macro.ifs.CellProcessor;
import com.pelvavik.macro.ifs.Editor;
import com.pelvavik.macro.ifs.IDataTable;
import com.pelvavik.macro.ifs.ISortQuery;
import com.pelvavik.macro.ifs.Property;
import com.pelvavik.model.CsvMetaContainer;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.CsvViewPanel;
import com.pelvavik.view.csvtable.CsvEditorTable;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class CsvTable implements IDataTable {

	/**
	 * Shortcut for actions bound to a plain key press with no typed character.
	 */
	private void invokeAction(String key, int keyCode, int modifiers) {
		invokeAction(key, keyCode, KeyEvent.CHAR_UNDEFINED, modifiers);
	}

	/**
	 * With extendSelection the action key gets the "ExtendSelection" suffix and Shift is added,
	 * matching the Shift+key binding; for example "selectNextColumn" with true becomes
	 * "selectNextColumnExtendSelection" with SHIFT_DOWN_MASK.
	 */
	private void invokeAction(String key, int keyCode, int modifiers, boolean extendSelection) {
		if(extendSelection){
			key += "ExtendSelection";
			modifiers = modifiers | InputEvent.SHIFT_DOWN_MASK;
		}
		invokeAction(key, keyCode, KeyEvent.CHAR_UNDEFINED, modifiers);
	}

	/**
	 * Looks the key up in the table's ActionMap and fires it with a synthetic key event whose
	 * source is the table. An unknown key gives a null action, which notifyAction ignores and
	 * reports as false.
	 */
	private void invokeAction(String key, int keyCode, char keyChar, int modifiers) {
		DataTable dataTable = getTable();
		Action action = dataTable.getActionMap().get(key);
		KeyStroke ks = KeyStroke.getKeyStroke(keyCode, modifiers, false);
		KeyEvent event = new KeyEvent(dataTable, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, keyCode, keyChar);
		SwingUtilities.notifyAction(action, ks, event, dataTable, modifiers);
	}

	/**
	 * The event is built from the action's own accelerator keystroke, so the action must have one
	 * (getModifiers is called on it). The modifiers argument passed to notifyAction is 0, while
	 * the event itself carries the accelerator's modifiers.
	 */
	private void invokeAction(ExAction action) {
		DataTable dataTable = getTable();
		KeyStroke ks = action.getAcceleratorKey();
		KeyEvent event = new KeyEvent(
				dataTable,KeyEvent.KEY_PRESSED,System.currentTimeMillis(),
				ks.getModifiers(),ks.getKeyCode(),KeyEvent.CHAR_UNDEFINED
			);
		SwingUtilities.notifyAction(action, ks, event, dataTable, 0);
	}

	/**
	 * Looked up again on every call rather than cached, so results always refer to the tab that is
	 * current when the macro step runs.
	 */
	private DataTable getTable() {
		CsvEditorTable cet = C001Global.controller.getCurrentCsvTable(); 
			if (cet == null) {
				throw new AppException("DataTableを取得できません。");
			}
		return cet.getTable();
	}

	//
	// Cursor move interfaces 
	//

	@Override
	public void right() {
		this.right(false);
	}

	@Override
	public void left() {
		this.left(false);
	}

	@Override
	public void up() {
		this.up(false);
	}

	@Override
	public void down() {
		this.down(false);
	}

	@Override
	public void right(boolean extendSelection) {
		this.right(1, extendSelection);
	}

	@Override
	public void left(boolean extendSelection) {
		this.left(1, extendSelection);
	}

	@Override
	public void up(boolean extendSelection) {
		this.up(1, extendSelection);
	}

	@Override
	public void down(boolean extendSelection) {
		this.down(1, extendSelection);
	}

	@Override
	public void right(int num) {
		this.right(num, false);
	}

	@Override
	public void left(int num) {
		this.left(num, false);
	}

	@Override
	public void up(int num) {
		this.up(num, false);
	}

	@Override
	public void down(int num) {
		this.down(num, false);
	}

	/**
	 * Each step is a separate action dispatch, so right(3, true) fires
	 * selectNextColumnExtendSelection three times; num of zero or less does nothing. left, up and
	 * down below follow the same pattern.
	 */
	@Override
	public void right(int num, boolean extendSelection) {
		for(int i = 0; i < num; i++){
			invokeAction("selectNextColumn"
					,KeyEvent.VK_RIGHT, 0, extendSelection);
		}
	}

	@Override
	public void left(int num, boolean extendSelection) {
		for(int i = 0; i < num; i++){
			invokeAction("selectPreviousColumn"
					,KeyEvent.VK_LEFT, 0, extendSelection);
		}
	}

	@Override
	public void up(int num, boolean extendSelection) {
		for(int i = 0; i < num; i++){
			invokeAction("selectPreviousRow"
					,KeyEvent.VK_UP, 0, extendSelection);
		}
	}

	@Override
	public void down(int num, boolean extendSelection) {
		for(int i = 0; i < num; i++){
			invokeAction("selectNextRow", KeyEvent.VK_DOWN, 0, extendSelection);
		}
	}


	//
	// Get/Set simple value interfaces
	//

	@Override
	public void setValue(String s) {
		// Writes to the focused cell, not to the whole selection.
		DataTable dataTable = getTable();
		setValue(s, dataTable.getFocusedRow(), dataTable.getFocusedColumn());
	}

	@Override
	public void setValue(String s, int r, int c) {
		getTable().setValueAt(s, r, c);
	}

	@Override
	public String getValue() {
		DataTable dataTable = getTable();
		return getValue(dataTable.getFocusedRow(), dataTable.getFocusedColumn());
	}

	@Override
	public String getValue(int r, int c) {
		// "\r\n" is passed through as the third argument of DataTable.getValueAt.
		return getTable().getValueAt(r, c, "\r\n");
	}


	@Override
	public void copy() {
		invokeAction(C001Global.actions.editCopyAction);
	}

	@Override
	public void paste() {
		invokeAction(C001Global.actions.editPasteAction);
	}

	@Override
	public void cut() {
		invokeAction(C001Global.actions.editCutAction);
	}

	@Override
	public void copyAsCsv() {
		invokeAction(C001Global.actions.editCopyAsCsvAction);
	}

	@Override
	public void pasteAsCsv() {
		invokeAction(C001Global.actions.editPasteAsCsvAction);
	}

	@Override
	public void selectEntireRow() {
		invokeAction(C001Global.actions.editSelectRowAction);
	}

	@Override
	public void selectEntireColumn() {
		invokeAction(C001Global.actions.editSelectColumnAction);
	}


	@Override
	public void select(int row, int column) {
		this.select(row, column, false);
	}

	@Override
	public void select(int row, int column, boolean addToSelection) {
		// The two branches differ only in the third changeSelection argument, which equals
		// addToSelection; the fourth is false in both.
		DataTable dataTable = getTable();
		if(addToSelection){
			dataTable.changeSelection(row, column, true, false);
		} else {
			dataTable.changeSelection(row, column, false, false);
		}
	}

	@Override
	public void selectRange(int row0, int row1, int column0, int column1) {
		this.selectRange(row0, row1, column0, column1, false);
	}

	@Override
	public void selectRange(int row0, int row1, int column0, int column1,
			boolean addToSelection) {
		getTable().select(row0, row1, column0, column1, addToSelection);
	}

	@Override
	public void selectAll() {
		invokeAction(C001Global.actions.editSelectAllAction);
	}

	/**
	 * Aliases of right/down/left/up, so they move one cell at a time through the same named
	 * actions.
	 */
	@Override
	public void selectNextColumn(boolean extendSelection) {
		this.right(extendSelection);
	}

	@Override
	public void selectNextRow(boolean extendSelection) {
		this.down(extendSelection);
	}

	@Override
	public void selectPrevColumn(boolean extendSelection) {
		this.left(extendSelection);
	}

	@Override
	public void selectPrevRow(boolean extendSelection) {
		this.up(extendSelection);
	}

	@Override
	public void selectNextColumn() {
		this.selectNextColumn(false);
	}

	@Override
	public void selectNextRow() {
		this.selectNextRow(false);
	}

	@Override
	public void selectPrevColumn() {
		this.selectPrevColumn(false);
	}

	@Override
	public void selectPrevRow() {
		this.selectPrevRow(false);
	}

	@Override
	public void selectFirstColumn(boolean extendSelection) {
		// Home moves to the first column and Ctrl+Home to the first row; selectLastColumn and
		// selectLastRow use End and Ctrl+End. extendSelection adds Shift and the suffix as
		// described above.
		invokeAction("selectFirstColumn", KeyEvent.VK_HOME, 0, extendSelection);
	}

	@Override
	public void selectFirstRow(boolean extendSelection) {
		invokeAction("selectFirstRow", KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK, extendSelection);
	}

	@Override
	public void selectLastColumn(boolean extendSelection) {
		invokeAction("selectLastColumn", KeyEvent.VK_END, 0, extendSelection);
	}

	@Override
	public void selectLastRow(boolean extendSelection) {
		invokeAction("selectLastRow", KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK, extendSelection);
	}

	@Override
	public void selectFirstColumn() {
		this.selectFirstColumn(false);
	}

	@Override
	public void selectFirstRow() {
		this.selectFirstRow(false);
	}

	@Override
	public void selectLastColumn() {
		this.selectLastColumn(false);
	}

	@Override
	public void selectLastRow() {
		this.selectLastRow(false);
	}

	/**
	 * The edge-jump actions are action fields on DataTable rather than ActionMap entries, and are
	 * dispatched with their own accelerator keystroke.
	 */
	@Override
	public void selectNextEdgeOfRowData(boolean extendSelection) {
		DataTable dataTable = getTable();
		invokeAction(extendSelection ? dataTable.extendSelectNextEdgeOfRowDataAction
				: dataTable.selectNextEdgeOfRowDataAction);
	}

	@Override
	public void selectNextEdgeOfColumnData(boolean extendSelection) {
		DataTable dataTable = getTable();
 		invokeAction(extendSelection ? dataTable.extendSelectNextEdgeOfColumnDataAction
 				: dataTable.selectNextEdgeOfColumnDataAction);
	}

	@Override
	public void selectPrevEdgeOfRowData(boolean extendSelection) {
		DataTable dataTable = getTable();
		invokeAction(extendSelection ? dataTable.extendSelectPreviousEdgeOfRowDataAction
				: dataTable.selectPreviousEdgeOfRowDataAction);
	}

	@Override
	public void selectPrevEdgeOfColumnData(boolean extendSelection) {
		DataTable dataTable = getTable();
		invokeAction(extendSelection ? dataTable.extendSelectPreviousEdgeOfColumnDataAction
				: dataTable.selectPreviousEdgeOfColumnDataAction);
	}

	@Override
	public void selectNextEdgeOfRowData() {
		invokeAction(getTable().selectNextEdgeOfRowDataAction);
	}

	@Override
	public void selectNextEdgeOfColumnData() {
		invokeAction(getTable().selectNextEdgeOfColumnDataAction);
	}

	@Override
	public void selectPrevEdgeOfRowData() {
		invokeAction(getTable().selectPreviousEdgeOfRowDataAction);
	}

	@Override
	public void selectPrevEdgeOfColumnData() {
		invokeAction(getTable().selectPreviousEdgeOfColumnDataAction);
	}


	/**
	 * Tab and Enter move to the next cell; Shift with those keys moves back. These moves have no
	 * extend-selection variant.
	 */
	@Override
	public void selectNextColumnCell() {
		invokeAction("selectNextColumnCell"
				, KeyEvent.VK_TAB, 0);
	}

	@Override
	public void selectNextRowCell() {
		invokeAction("selectNextRowCell"
				, KeyEvent.VK_ENTER, 0);
	}

	@Override
	public void selectPrevColumnCell() {
		invokeAction("selectPreviousColumnCell"
				, KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK);
	}

	@Override
	public void selectPrevRowCell() {
		invokeAction("selectPreviousRowCell"
				, KeyEvent.VK_ENTER, InputEvent.SHIFT_DOWN_MASK);
	}


	@Override
	public Editor startEditing(boolean clear) {
		// Fires the F2 editing action, then checks whether the table actually entered edit mode,
		// because the action may not start editing.
		invokeAction("startEditing"
				, KeyEvent.VK_F2, 0);
		if(getTable().isEditing()){
			DataTable table = getTable();
			// Turns off quick edit and moves focus into the editor's text field so a macro's later
			// typing goes to the editor.
			table.getCellEditor().setQuickEdit(false);
			table.getCellEditor().getTextField().requestFocusInWindow();
			MTableEitor ret = new MTableEitor(table);
			// With clear, all existing text is selected so that the next typed input replaces it.
			if(clear){
				getTable().getCellEditor().getTextField().selectAll();
			}
			return ret;
		}
		// null tells the caller that editing did not start.
		return null;
	}

	@Override
	public Editor startEditing() {
		return startEditing(false);
	}

	@Override
	public void stopEditing() {
		getTable().stopCellEditing();
	}

	@Override
	public void cancelEditing() {
		DataTable dataTable = getTable();
		// Cancels only when an editor is active, since getCellEditor is used only while editing.
		if(dataTable.isEditing()){
			dataTable.getCellEditor().cancelCellEditing();	
		}
	}

	@Override
	public boolean isEditing() {
		return getTable().isEditing();
	}

	@Override
	public void del() {
		getTable().deleteSelectedCellValue();
	}

	@Override
	public void remove() {
		getTable().removeCell();
	}

	@Override
	public void repaire() {
		getTable().adjustCell();
	}


	@Override
	public void processSelectedCell(CellProcessor processor) {
		DataTable table = getTable();
		try {
			table.getEditManager().startMultiCellEdit();
			table.processSelectedCells(processor);
		} finally {
			table.getEditManager().stopMultiCellEdit();
			table.getCsvEditorTable().cellValueView.setValueView();
		}
	}

	@Override
	public void processAllCell(CellProcessor processor) {
		DataTable table = getTable();
		try {
			table.getEditManager().startMultiCellEdit();
			table.processAllCell(processor);
		} finally {
			table.getEditManager().stopMultiCellEdit();
			table.getCsvEditorTable().cellValueView.setValueView();
		}
	}


	@Override
	public boolean canUndo() {
		// Reports the enabled state of the global undo action, so it reflects that action's state
		// rather than a direct check of the table.
		return C001Global.actions.editUndoAction.isEnabled();
	}

	@Override
	public boolean canRedo() {
		return C001Global.actions.editRedoAction.isEnabled();
	}




	@Override
	public void undo() {
		invokeAction(C001Global.actions.editUndoAction);
	}

	@Override
	public void redo() {
		invokeAction(C001Global.actions.editRedoAction);
	}



	@Override
	public void insertRow() {
		invokeAction(C001Global.actions.dataInsertRowAction);
	}

	@Override
	public void insertColumn() {
		invokeAction(C001Global.actions.dataInsertColumnAction);
	}

	@Override
	public void deleteRow() {
		invokeAction(C001Global.actions.dataDeleteRowAction);
	}

	@Override
	public void deleteColumn() {
		invokeAction(C001Global.actions.dataDeleteColumnAction);
	}

	@Override
	public void addRow() {
		invokeAction(C001Global.actions.dataAddRowAction);
	}

	@Override
	public void addColumn() {
		invokeAction(C001Global.actions.dataAddColumnAction);
	}

	/**
	 * Unlike addRow() this calls the table directly with a count rather than dispatching the menu
	 * action.
	 */
	@Override
	public void addRow(int num) {
		getTable().addRow(num);
	}

	@Override
	public void addColumn(int num) {
		getTable().addColumn(num);
	}

	@Override
	public void insertCell() {
		getTable().getCsvEditorTable().insertCell();
	}

	@Override
	public void deleteCell() {
		getTable().getCsvEditorTable().deleteCell();
	}

	@Override
	public void insertCell(String direction) {
		this.insertCell(direction, false);
	}

	/**
	 * Maps "right" to 1 and "down" to 0 before calling DataTable.insertCell. Any other string,
	 * including null, throws IllegalArgumentException; the literal is the receiver of equals, so
	 * null does not cause a NullPointerException.
	 */
	@Override
	public void insertCell(String direction, boolean trunc) {
		int d;
		if("right".equals(direction)){
			d = 1;
		} else if("down".equals(direction)){
			d = 0;
		} else {
			throw new IllegalArgumentException("insertCell()の第一引数は\"right\"または\"down\"を指定してください。");
		}
		getTable().insertCell(d, trunc, true);
	}

	@Override
	public void deleteCell(String direction) {
		int d;
		// Maps "left" to 1 and "up" to 0 for DataTable.deleteCell; any other value throws
		// IllegalArgumentException.
		if("left".equals(direction)){
			d = 1;
		} else if("up".equals(direction)){
			d = 0;
		} else {
			throw new IllegalArgumentException("insertCell()の引数は\"left\"または\"up\"を指定してください。");
		}
		getTable().deleteCell(d, true);
	}

	@Override
	public int getRowCount() {
		return getTable().getRowCount();
	}

	@Override
	public int getColumnCount() {
		return getTable().getColumnCount();
	}

	@Override
	public int getFocusedRow() {
		return getTable().getFocusedRow();
	}

	@Override
	public int getFocusedColumn() {
		return getTable().getFocusedColumn();
	}

	/**
	 * Counts by walking the selection with a CellProcessor that adds one per visited cell; a 2x3
	 * block visited once per cell gives 6.
	 */
	@Override
	public int getSelectedCellCount() {

		// A holder object is used because the anonymous class can only capture a final local, so
		// it cannot increment a plain int.
		class Counter {
			int ret = 0;
		}
		final Counter container = new Counter();

		getTable().processSelectedCells(
			new CellProcessor() {
				@Override
				public void process(int row, int column, DataTable dataTable) {
					container.ret++;
				}
			}
		);
		return container.ret;
	}

	@Override
	public boolean isSelected(int row, int column) {
		return getTable().isCellSelected(row, column);
	}

	@Override
	public void fillTopToBottom() {
		invokeAction(C001Global.actions.editFillDownAction);
	}

	@Override
	public void fillBotomToTop() {
		invokeAction(C001Global.actions.editFillUpAction);
	}

	@Override
	public void fillLeftToRight() {
		invokeAction(C001Global.actions.editFillRightAction);
	}

	@Override
	public void fillRightToLeft() {
		invokeAction(C001Global.actions.editFillLeftAction);
	}

	/**
	 * Writes the same text into every selected cell as one multi-cell edit. The processor's
	 * dataTable parameter shadows the outer variable of the same name.
	 */
	@Override
	public void fill(final String text) {
		DataTable dataTable = getTable();
		dataTable.getEditManager().startMultiCellEdit();
		dataTable.processSelectedCells(
			new CellProcessor() {
				@Override
				public void process(int row, int column, DataTable dataTable) {
					dataTable.setValueAt(text, row, column);
				}
			}
		);
		dataTable.getEditManager().stopMultiCellEdit();
	}

	@Override
	public void fill() {
		invokeAction(C001Global.actions.editFillInputAction);
	}

	@Override
	public ISortQuery sortQuery() {
		return getTable().sortQuery();
	}

	@Override
	public void adjustColumnWidth() {
		invokeAction(C001Global.actions.viewAdjustColumnWidthAction);
	}

	@Override
	public void adjustColumnWidthToHeader() {
		invokeAction(C001Global.actions.viewAdjustColumnWidthToHeaderAction);
	}

	@Override
	public void adjustColumnWidthToData() {
		invokeAction(C001Global.actions.viewAdjustColumnWidthToDataAction);
	}

	@Override
	public void adjustColumnWidthToSelectedCell() {
		invokeAction(C001Global.actions.viewAdjustColumnWidthToSelectedCellsAction);
	}

	@Override
	public void setProperty(Property property) {
		// Works on the current view tab from the controller rather than going through getTable.
		CsvViewPanel tab = C001Global.controller.getCsvViewTab(); 
		// Copies the macro's settings into the model's CSV metadata object in place.
		MacroUtil2.propertyToCsvMeta(property, tab.getCsvModel().getCsvMeta());
		File f = tab.getCsvModel().getFile();
		// The metadata is stored per file only when the model has a file, so a document without
		// one keeps the change only in memory.
		if(f != null){
			CsvMetaContainer.getInstance().put(
					f, tab.getCsvModel().getCsvMeta());
		}
		
		// Refreshes the status bar so it shows the new settings.
		C001Global.statusBar.setProperties(tab.getCsvModel().getCsvMeta());
	}

	@Override
	public Property getProperty() {
		// Returns a new Property filled from the current metadata, so changing it has no effect
		// until it is passed to setProperty.
		Property ret = new Property();
		CsvViewPanel tab = C001Global.controller.getCsvViewTab(); 
		MacroUtil2.csvMetaToProperty(
				tab.getCsvModel().getCsvMeta()
				, ret);
		return ret;
	}

	@Override
	public int[] getSelectedRows() {
		return getTable().getSelectedRows();
	}

	@Override
	public int[] getSelectedColumns() {
		return getTable().getSelectedColumns();
	}

}
