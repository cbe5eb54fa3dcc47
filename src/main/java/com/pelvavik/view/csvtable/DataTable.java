/*
 * Provides the CSV editor's grid: a JTable subclass over a DataTableModel in which the marker
 * SystemConstants.NODATA stands for a cell past the end of a row and reads back as null. Cell
 * writes through setValueAt extend or cut a row so that data sits before NODATA, and they record
 * undo entries in the table's EditManager. Multi-cell operations bracket their writes with
 * startMultiCellEdit and stopMultiCellEdit so they undo as one step. Row, column and cell
 * insertion and deletion mostly follow one pattern: memorize selection and focus, change the
 * model, record an edit object, then restore the selection. Selection state lives in
 * DataTableSelectionSupport, whose row and column models replace JTable's own, and find and
 * replace walk cells through the inner CellIterater.
 */
package com.pelvavik.view.csvtable;

import com.pelvavik.adoptor.ListSelectionHandler;
import com.pelvavik.adoptor.ListSelectionIntervalHandler;
import com.pelvavik.common.exception.AppException;
import com.pelvavik.common.exception.IORuntimeException;
import com.pelvavik.common.exception.IgnorableException;
import com.pelvavik.common.fw.collection.MjList;
import com.pelvavik.common.io.ExCSVReader;
import com.pelvavik.common.swing.component.ExPopupMenu;
import com.pelvavik.common.swing.listener.PopupMenuMsouseListener;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.common.util.CharsetUtil;
import com.pelvavik.common.util.IntWrapper;
import com.pelvavik.common.util.ObjectUtil;
import com.pelvavik.common.util.StringUtil;
import com.pelvavik.config.EditConf;
import com.pelvavik.constant.SystemConstants;
import com.pelvavik.data.TynList;
import com.pelvavik.dto.Actions;
import com.pelvavik.find.FindInfo;
import com.pelvavik.find.Finder;
import com.pelvavik.find.ReplaceDialog;
import com.pelvavik.find.Replaceable;
import com.pelvavik.macro.KeyMacro;
import com.pelvavik.macro.ifs.CellProcessor;
import com.pelvavik.macro.ifs.ISortQuery;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.model.CsvModel;
import com.pelvavik.model.CsvQuoteMacro;
import com.pelvavik.model.RecentlyUsedFiles;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.C001TextUtil;
import com.pelvavik.util.C001Util;
import com.pelvavik.util.CsvUtil;
import com.pelvavik.util.SwUtil2;
import com.pelvavik.view.csvtable.action.ExtendSelectNextEdgeOfColumnDataAction;
import com.pelvavik.view.csvtable.action.ExtendSelectNextEdgeOfRowDataAction;
import com.pelvavik.view.csvtable.action.ExtendSelectPreviousEdgeOfColumnDataAction;
import com.pelvavik.view.csvtable.action.ExtendSelectPreviousEdgeOfRowDataAction;
import com.pelvavik.view.csvtable.action.SelectNextEdgeOfColumnDataAction;
import com.pelvavik.view.csvtable.action.SelectNextEdgeOfRowDataAction;
import com.pelvavik.view.csvtable.action.SelectPreviousEdgeOfColumnDataAction;
import com.pelvavik.view.csvtable.action.SelectPreviousEdgeOfRowDataAction;
import com.pelvavik.view.csvtable.release.ReleaseTarget;
import com.pelvavik.view.csvtable.selection.DataTableSelectionContainer;
import com.pelvavik.view.csvtable.selection.DataTableSelectionSupport;
import com.pelvavik.view.csvtable.undosupport.AddColumnEdit;
import com.pelvavik.view.csvtable.undosupport.AddRowEdit;
import com.pelvavik.view.csvtable.undosupport.ChangeModelEdit;
import com.pelvavik.view.csvtable.undosupport.DeleteCellToColumnEdit;
import com.pelvavik.view.csvtable.undosupport.DeleteCellToRowEdit;
import com.pelvavik.view.csvtable.undosupport.DeleteColumnEdit;
import com.pelvavik.view.csvtable.undosupport.DeleteRowEdit;
import com.pelvavik.view.csvtable.undosupport.EditManager;
import com.pelvavik.view.csvtable.undosupport.HeaderEdit;
import com.pelvavik.view.csvtable.undosupport.InsertCellToColumnEdit;
import com.pelvavik.view.csvtable.undosupport.InsertCellToRowEdit;
import com.pelvavik.view.csvtable.undosupport.InsertColumnCbEdit;
import com.pelvavik.view.csvtable.undosupport.InsertColumnEdit;
import com.pelvavik.view.csvtable.undosupport.InsertOrDeleteCellEdit;
import com.pelvavik.view.csvtable.undosupport.InsertRowCbEdit;
import com.pelvavik.view.csvtable.undosupport.InsertRowEdit;
import com.pelvavik.view.csvtable.undosupport.SortEdit;
import com.pelvavik.view.texteditor.C001TextPane;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.List;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * count, findNext, findPrevious, replace and replaceAll walk cells with CellIterater and test each
 * cell's string with the FindInfo's Finder. NODATA cells read as null and are skipped.
 */
public class DataTable extends ExTable implements Replaceable {

	private static final long serialVersionUID = -1897490316534417225L;

	/**
	 * Start positions for CellIterater. STARTS_FROM_CURRENT begins at the focused cell, which
	 * search then steps past. STARTS_FROM_FIRST begins at the first cell of the range in traversal
	 * order, or at the last one when iterating in reverse.
	 */
	private static final int STARTS_FROM_CURRENT = 0;
	private static final int STARTS_FROM_FIRST = 1;

	/**
	 * The owning editor. This table reaches its cell value pane, its row header table and its
	 * header selections through it, and the constructor hands it to the cell editor and takes its
	 * tab title for the EditManager.
	 */
	@ReleaseTarget
	private CsvEditorTable csvEditorTable;

	/**
	 * Assigned in createDefaultEditors, which JTable's constructor calls before this class's field
	 * initializers run; because this field has no initializer, the value set then survives. It
	 * shadows JTable's own protected cellEditor field, so getCellEditor returns this editor even
	 * when no edit is running.
	 */
	@ReleaseTarget
	private DataTableStringCellEditor cellEditor;

	/**
	 * Lead row and column saved by memorizeFocus and read back by restoreFocus, clamped to the
	 * table size.
	 */
	private int focusedRowMemory;
	private int focusedColumnMemory;
	/**
	 * Snapshot taken by memorizeSelection. It is non-null only between memorizeSelection and
	 * restoreSelection, and in that window the insert and delete methods read it to decide which
	 * rows or columns to act on when none are passed.
	 */
	private DataTableSelectionContainer selectionMemory;

	/**
	 * Records undo and redo entries for this table, and becomes the application-wide
	 * C001Global.editManager whenever this table gains focus. Its isIgnore flag suppresses
	 * recording, and its transaction and multi-cell calls group several entries into one undo
	 * step.
	 */
	@ReleaseTarget
	private EditManager editManager;

	/**
	 * Edge-of-data navigation actions. The constructor binds them to Ctrl plus an arrow key to
	 * move and to Ctrl+Shift plus an arrow key to extend the selection, for both the main and the
	 * keypad arrows.
	 */
	@ReleaseTarget
	public ExtendSelectNextEdgeOfColumnDataAction extendSelectNextEdgeOfColumnDataAction = new ExtendSelectNextEdgeOfColumnDataAction(this);
	@ReleaseTarget
	public ExtendSelectNextEdgeOfRowDataAction extendSelectNextEdgeOfRowDataAction = new ExtendSelectNextEdgeOfRowDataAction(this);
	@ReleaseTarget
	public ExtendSelectPreviousEdgeOfColumnDataAction extendSelectPreviousEdgeOfColumnDataAction = new ExtendSelectPreviousEdgeOfColumnDataAction(this);
	@ReleaseTarget
	public ExtendSelectPreviousEdgeOfRowDataAction extendSelectPreviousEdgeOfRowDataAction = new ExtendSelectPreviousEdgeOfRowDataAction(this);
	@ReleaseTarget
	public SelectNextEdgeOfColumnDataAction selectNextEdgeOfColumnDataAction = new SelectNextEdgeOfColumnDataAction(this);
	@ReleaseTarget
	public SelectNextEdgeOfRowDataAction selectNextEdgeOfRowDataAction = new SelectNextEdgeOfRowDataAction(this);
	@ReleaseTarget
	public SelectPreviousEdgeOfColumnDataAction selectPreviousEdgeOfColumnDataAction = new SelectPreviousEdgeOfColumnDataAction(this);
	@ReleaseTarget
	public SelectPreviousEdgeOfRowDataAction selectPreviousEdgeOfRowDataAction = new SelectPreviousEdgeOfRowDataAction(this);


	/**
	 * Holds the real selection. Its row and column selection models are installed as this table's
	 * at the end of the constructor, and the selection queries overridden below delegate to it.
	 * Like the action fields, it is assigned only after JTable's constructor returns.
	 */
	@ReleaseTarget
	private DataTableSelectionSupport selectionSupport = new DataTableSelectionSupport(this);


	/**
	 * Builds the table around a fresh DataTableModel, wires the right-click menu, replaces several
	 * key bindings with application actions and installs the selection models from
	 * selectionSupport. Those models can only be set at the end, because selectionSupport and the
	 * action fields get their values after super() returns.
	 */
	public DataTable(final CsvEditorTable csvEditorTable) {
		super();
		
		{
			setModel(new DataTableModel());
			this.csvEditorTable = csvEditorTable;
			// cellEditor is already set here because createDefaultEditors ran inside super().
			this.cellEditor.setCsvEditorTable(csvEditorTable);
			this.editManager = new EditManager(this, csvEditorTable.tabTitle);

			// Turns off JTable's built-in start of editing on a keystroke. processKeyBinding below
			// starts editing itself, so it can filter keys and record macros.
			putClientProperty("JTable.autoStartsEdit", Boolean.FALSE);

			setColumnModel(new DataTableColumnModel(selectionSupport));

			ExPopupMenu pmenu = new ExPopupMenu();
			Actions actions = C001Global.actions;
			pmenu.add(actions.editUndoAction);
			pmenu.add(actions.editRedoAction);
			pmenu.addSeparator();
			pmenu.add(actions.editCutAction);
			pmenu.add(actions.editCopyAction);
			pmenu.add(actions.editPasteAction);
			pmenu.add(actions.editCutAsCsvAction);
			pmenu.add(actions.editCopyAsCsvAction);
			pmenu.add(actions.editPasteAsCsvAction);
			pmenu.add(actions.editSelectAllAction);
			pmenu.addSeparator();
			pmenu.add(actions.dataInsertCellAction);
			pmenu.add(actions.dataDeleteCellAction);
			pmenu.addSeparator();
			pmenu.add(actions.filePropertiesAction);
			// Stops any running edit first and ignores clicks outside any cell. It moves the
			// selection to the clicked cell only when that cell is not already selected, so a
			// right click inside a multi-cell selection keeps the whole selection for the menu
			// actions.
			addMouseListener(new PopupMenuMsouseListener() {
				@Override
				public void showPopup(JComponent c, int x, int y) {
					if (isEditing())
						getCellEditor().stopCellEditing();

					Point p = new Point(x, y);
					int row = rowAtPoint(p);
					int column = columnAtPoint(p);

					if (row < 0 || column < 0)
						return;

					if (!isCellSelected(row, column)) {
						changeSelection(row, column, false, false);
					}

					pmenu.show(c, x, y);
				}
			});
		}

		ActionMap actionMap = getActionMap();
		{
			// Dropping these lead-only moves from the action map leaves their default keystrokes
			// with no action; the Ctrl-arrow keystrokes are bound further down to the edge-of-data
			// actions.
			actionMap.remove("selectPreviousColumnChangeLead");
			actionMap.remove("selectNextColumnChangeLead");
			actionMap.remove("selectPreviousRowChangeLead");
			actionMap.remove("selectNextRowChangeLead");

			// The standard transfer action names now run the application's cut, copy, paste and
			// select-all actions, so the keyboard shortcuts and the menus share one
			// implementation.
			actionMap.put("cut", C001Global.actions.editCutAction);
			actionMap.put("copy", C001Global.actions.editCopyAction);
			actionMap.put("paste", C001Global.actions.editPasteAction);
			actionMap.put("selectAll", C001Global.actions.editSelectAllAction);

			Actions actions = C001Global.actions;
			setKeyAction(actions.fileSaveAllAction);

			setKeyAction(actions.dataInsertRowAction);
			setKeyAction(actions.dataInsertColumnAction);
			setKeyAction(actions.dataDeleteRowAction);
			setKeyAction(actions.dataDeleteColumnAction);
			setKeyAction(actions.editDeleteAction);

			setKeyAction(actions.editRemoveAction);
			setKeyAction(actions.editAdjustAction);

			// Ctrl+Shift+Space is an extra keystroke for select all.
			setKeyAction(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), C001Global.actions.editSelectAllAction);

			setKeyAction(actions.dataAddColumnAction);
			setKeyAction(actions.dataAddRowAction);

			setKeyAction(actions.editSelectRowAction);
			setKeyAction(actions.editSelectColumnAction);

			setKeyAction(actions.searchFindNextAction);
			setKeyAction(actions.searchFindPreviousAction);
			setKeyAction(actions.searchEraseFindHighlightAction);


			setKeyAction(actions.editUndoAction);
			setKeyAction(actions.editRedoAction);


			setKeyAction(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_DOWN_MASK), selectPreviousEdgeOfRowDataAction);
			setKeyAction(KeyStroke.getKeyStroke(KeyEvent.VK_KP_UP, InputEvent.CTRL_DOWN_MASK), selectPreviousEdgeOfRowDataAction);

			setKeyAction(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK), selectNextEdgeOfRowDataAction);
			setKeyAction(KeyStroke.getKeyStroke(KeyEvent.VK_KP_DOWN, InputEvent.CTRL_DOWN_MASK), selectNextEdgeOfRowDataAction);

			setKeyAction(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_DOWN_MASK), selectPreviousEdgeOfColumnDataAction);
			setKeyAction(KeyStroke.getKeyStroke(KeyEvent.VK_KP_LEFT, InputEvent.CTRL_DOWN_MASK), selectPreviousEdgeOfColumnDataAction);

			setKeyAction(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_DOWN_MASK), selectNextEdgeOfColumnDataAction);
			setKeyAction(KeyStroke.getKeyStroke(KeyEvent.VK_KP_RIGHT, InputEvent.CTRL_DOWN_MASK), selectNextEdgeOfColumnDataAction);

			setKeyAction(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), extendSelectPreviousEdgeOfRowDataAction);
			setKeyAction(KeyStroke.getKeyStroke(KeyEvent.VK_KP_UP, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), extendSelectPreviousEdgeOfRowDataAction);

			setKeyAction(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), extendSelectNextEdgeOfRowDataAction);
			setKeyAction(KeyStroke.getKeyStroke(KeyEvent.VK_KP_DOWN, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), extendSelectNextEdgeOfRowDataAction);

			setKeyAction(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), extendSelectPreviousEdgeOfColumnDataAction);
			setKeyAction(KeyStroke.getKeyStroke(KeyEvent.VK_KP_LEFT, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), extendSelectPreviousEdgeOfColumnDataAction);

			setKeyAction(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), extendSelectNextEdgeOfColumnDataAction);
			setKeyAction(KeyStroke.getKeyStroke(KeyEvent.VK_KP_RIGHT, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), extendSelectNextEdgeOfColumnDataAction);

			customizeInputActionMap();
		}
		// On focus, this table's EditManager becomes the global one, so the shared undo and redo
		// actions act on the focused document, and their enabled state is refreshed to match.
		addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent e) {
			}

			@Override
			public void focusGained(FocusEvent e) {
				C001Global.editManager = editManager;
				C001Global.actions.reflesfUndoRedoAction();
			}
		});
		setSelectionModel(selectionSupport.getRowSelectionModel());
		getColumnModel().setSelectionModel(selectionSupport.getColumnSelectionModel());
	}


	private void customizeInputActionMap() {
	}

	/**
	 * Blanks every selected cell that holds a string, as one undo step. getValueAt returns null
	 * for NODATA cells, so cells past the end of a row are left alone rather than filled in; the
	 * cell value pane is cleared to match.
	 */
	public void deleteSelectedCellValue() {
		this.editManager.startMultiCellEdit();
		processSelectedCells(new CellProcessor() {
			@Override
			public void process(int row, int column, DataTable dataTable) {
				if (DataTable.this.getValueAt(row, column) instanceof String) {
					DataTable.this.setValueAt("", row, column);
				}
			}
		});
		this.csvEditorTable.cellValueView.getTextPane().setText("");
		this.editManager.stopMultiCellEdit();
	}

	/**
	 * Writes NODATA into each selected cell as one undo step. setValueAt turns each such write
	 * into a truncation of the row at that column, so every cell to its right goes too; for
	 * example, removing column 2 of a five-cell row leaves two cells.
	 */
	public void removeCell() {
		this.editManager.startMultiCellEdit();
		processSelectedCells(new CellProcessor() {
			@Override
			public void process(int row, int column, DataTable dataTable) {
				DataTable.this.setValueAt(SystemConstants.NODATA, row, column);
			}
		});
		this.csvEditorTable.cellValueView.getTextPane().setText("");
		this.editManager.stopMultiCellEdit();
	}

	/**
	 * Touches only selected cells that read as null, as NODATA cells do. Writing null to such a
	 * cell takes setValueAt's first branch, which pads the gap to its left with empty strings and
	 * stores null in the cell, so the row is extended to reach it.
	 */
	public void adjustCell() {
		this.editManager.startMultiCellEdit();
		processSelectedCells(new CellProcessor() {
			@Override
			public void process(int row, int column, DataTable dataTable) {
				if (DataTable.this.getValueAt(row, column) == null) {
					DataTable.this.setValueAt(null, row, column);
				}
			}
		});
		this.csvEditorTable.cellValueView.getTextPane().setText("");
		this.editManager.stopMultiCellEdit();
	}

	/**
	 * Character that never starts editing from a typed key in processKeyBinding.
	 */
	private char undChar = '\u007F';

	/**
	 * Runs the bound action for a keystroke first and, when the action ran while a macro is
	 * recording, records it. If no action consumed the key and the table itself owns focus, the
	 * key starts editing at the lead cell and is handed to the editor's text field; this takes the
	 * place of JTable's disabled auto-start.
	 */
	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		boolean retValue = false;
		InputMap map = getInputMap(condition);
		ActionMap am = getActionMap();

		if (map != null && am != null && isEnabled()) {
			Object binding = map.get(ks);
			Action action = (binding == null) ? null : am.get(binding);
			if (action != null) {
				retValue = SwingUtilities.notifyAction(action, ks, e, this,
						e.getModifiers());

				// startEditing is recorded as a script line so replay reopens an editor; any other
				// binding is stored by its action-map key for this class.
				if (retValue && KeyMacro.isRecording()) {
					if ("startEditing".equals(binding)) {
						KeyMacro.append("editor = document.dataTable.startEditing()");
					} else {
						KeyMacro.put(DataTable.class, binding);
					}
				}

			}
		}
		if (!retValue && condition == WHEN_ANCESTOR_OF_FOCUSED_COMPONENT && isFocusOwner()) {
			Component editorComponent = getEditorComponent();
			if (editorComponent == null) {
				// Events that are neither KEY_PRESSED nor KEY_TYPED, such as KEY_RELEASED, never
				// start editing. KEY_PRESSED events skip the typed-character checks and go
				// straight to the modifier check below.
				if (e == null || e.getID() != KeyEvent.KEY_PRESSED) {
					if (e == null || e.getID() != KeyEvent.KEY_TYPED) {
						return false;
					} else {
						char ch = ks.getKeyChar();

						int kc = e.getKeyCode();
						// A typed character starts editing only if all of these hold: it is not
						// Enter, Tab or Delete; input method composition is reported enabled; no
						// edit is running; and the character is not undChar, a newline, a tab or
						// CHAR_UNDEFINED.
						if (kc == KeyEvent.VK_ENTER || kc == KeyEvent.VK_TAB || kc == KeyEvent.VK_DELETE) {
							return false;
						}

						if (!isCompositionEnabled()) return false;

						if (isEditing()) return false;

						if (undChar == ch || '\n' == ch || '\t' == ch || KeyEvent.CHAR_UNDEFINED == ch) {
							return false;
						}
					}
				}
				int code = e.getKeyCode();
				// Modifier keys pressed alone never start an edit.
				if (code == KeyEvent.VK_SHIFT || code == KeyEvent.VK_CONTROL ||
						code == KeyEvent.VK_ALT) {
					return false;
				}
				// Editing starts at the lead cell of the row and column selection models.
				// editCellAt applies its own key filter and may refuse.
				int leadRow = getSelectionModel().getLeadSelectionIndex();
				int leadColumn = getColumnModel().getSelectionModel().getLeadSelectionIndex();

				if (leadRow != -1 && leadColumn != -1 && !isEditing()) {
					if (!editCellAt(leadRow, leadColumn, e)) {
						return false;
					}
				}
				editorComponent = getEditorComponent();
				if (editorComponent == null) {
					return false;
				}
			}
			// The keystroke that started editing is replayed into the text field as if that field
			// had focus, so the first keystroke reaches the editor.
			if (editorComponent instanceof DataTableStringCellEditor.DataTableTextField) {
				DataTableStringCellEditor.DataTableTextField textField = (DataTableStringCellEditor.DataTableTextField) editorComponent;

				retValue
						= textField.processKeyBinding(ks, e, WHEN_FOCUSED, pressed);

				// JTable property; when it is set, the editor also takes real keyboard focus.
				if (getSurrendersFocusOnKeystroke()) {
					editorComponent.requestFocus();
				}
			}
		}
		return retValue;
	}

	/**
	 * Any RuntimeException counts as enabled, so a failing query never stops a typed character
	 * from starting an edit. Examples are the UnsupportedOperationException from InputContext when
	 * no input method is current, and a NullPointerException when there is no input context.
	 */
	private boolean isCompositionEnabled() {
		try {
			if (getInputContext().isCompositionEnabled()) {
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			return true;
		}
	}

	/**
	 * Installs a DataTableStringCellEditor for every column type and keeps it in cellEditor.
	 * JTable's constructor calls this before this class's fields are initialized, which is why
	 * csvEditorTable is passed to the editor only later, in the constructor. The document listener
	 * mirrors the editor's text into the cell value pane on every change, except while the pane
	 * itself has focus.
	 */
	@Override
	protected void createDefaultEditors() {
		super.createDefaultEditors();

		DataTableStringCellEditor editor = new DataTableStringCellEditor(this);
		setDefaultEditor(Object.class, editor);
		this.cellEditor = editor;

		editor.getTextField().getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				setEditorValue();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				setEditorValue();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				setEditorValue();
			}

			private void setEditorValue() {
				if (isEditing()) {
					C001TextPane textPane = DataTable.this.csvEditorTable.cellValueView.getTextPane();
					if (!textPane.hasFocus()) {
						textPane.setText2(DataTable.this.cellEditor.getTextField().getText());
					}
				}
			}
		});
	}

	/**
	 * Key events never start editing while Ctrl or Alt is held, for an undefined character, or for
	 * Escape. When a key does start an edit, a printable character or Backspace selects all of the
	 * editor's text, so the typed character replaces the old value, and turns on quick edit mode;
	 * other keys leave the old text unselected. Macro recording notes which of the two ways the
	 * edit started.
	 */
	@Override
	public boolean editCellAt(int row, int column, EventObject e) {

		if (e instanceof KeyEvent) {
			KeyEvent ke = (KeyEvent) e;
			if (ke.isControlDown() || ke.isAltDown()) {
				return false;
			}
			if (!Character.isDefined(ke.getKeyChar()) || ke.getKeyChar() == KeyEvent.CHAR_UNDEFINED
					|| ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				return false;
			}
		}

		boolean r = super.editCellAt(row, column, e);

		if (r && e instanceof KeyEvent) {
			boolean recorded = false;
			KeyEvent ke = (KeyEvent) e;
			char ch = ke.getKeyChar();

			//Selected All
			JTextField tf = getCellEditor().getTextField();
			// Backspace is an ISO control character, so it is accepted by its key code here.
			if (!Character.isISOControl(ch) || ke.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
				tf.selectAll();
				if (KeyMacro.isRecording()) {
					KeyMacro.append("editor = document.dataTable.startEditing(true)");
							recorded = true;
				}
				this.cellEditor.setQuickEdit(true);
				tf.requestFocusInWindow();
			}

			if (KeyMacro.isRecording() && !recorded) {
				KeyMacro.append("editor = document.dataTable.startEditing()");
			}
		}
		return r;
	}

	@Override
	public boolean requestFocusInWindow() {
		return super.requestFocusInWindow();
	}


	/**
	 * Chooses one of three paths from the old and new value. Writing data into a NODATA cell
	 * extends the row up to it; writing NODATA over data cuts the row there; any other write is a
	 * plain one-cell update. The export code stops each row at its first null cell.
	 */
	@Override
	public void setValueAt(Object aValue, int row, int column) {
		// Read once, so a single flag decides every entry this call records.
		boolean storeEdit = !this.editManager.isIgnore();

		Object before = getValueAt(row, column);

		if (aValue != SystemConstants.NODATA && before == null) {
			// A group is opened only when recording is on and no group is already open. A single
			// write then undoes as one step, while writes made inside a caller's group join that
			// group.
			boolean isTran = this.editManager.isTransaction();
			if (storeEdit && !isTran) {
				this.editManager.startMultiCellEdit();
			}
			//INFO NODATA編集
			//INFO NODATAから編集された場合もこの経路

			int leftEndCol = column;
			// Finds the first NODATA cell after the last data cell to the left of the target.
			// Example: for a row of "a" followed by three NODATA cells and a write to column 3,
			// the scan hits "a" at column 0, so leftEndCol is 1, columns 1 and 2 become empty
			// strings and column 3 gets the value. When no cell at or left of the target holds
			// data, leftEndCol stays at column and nothing is padded.
			for (int i = column; i >= 0; i--) {
				Object cellValue = this.getValueAt(row, i);
				if (cellValue != null) {
					leftEndCol = i + 1;
					break;
				}
			}
			// Padding stops at the first cell that is not NODATA.
			for (int i = leftEndCol; i < column; i++) {
				Object cellValue = this.getValueAt(row, i);
				if (cellValue == null) {
					if (storeEdit) {
						this.editManager.put(SystemConstants.NODATA, "", row, i);
					}
					dataTableModel.setValueAt("", row, i);
				} else {
					break;
				}
			}
			if (storeEdit) {
				this.editManager.put(SystemConstants.NODATA, aValue, row, column);
			}
			dataTableModel.setValueAt(aValue, row, column);
			if (storeEdit && !isTran) {
				this.editManager.stopMultiCellEdit();
			}
			return;
		} else if (aValue == SystemConstants.NODATA && before != null) {
			// Truncation path. Every data cell to the right of the target is first set to NODATA,
			// scanning from the last column leftwards and recording each removal, and then the
			// target itself is set. Example: writing NODATA at column 1 of the row a, b, c, d sets
			// columns 3 and 2 and then 1, leaving only a.
			boolean isTran = this.editManager.isTransaction();
			if (storeEdit && !isTran) {
				this.editManager.startMultiCellEdit();
			}
			//INFO NODATA消去

			// 右端のセルがnullでなければ、そこまで順番にNODATAを設定
			int columnCount = getColumnCount();
			int i = columnCount - 1;
			for (; i > column; i--) {
				Object cellValue = this.getValueAt(row, i);
				if (cellValue != null) {
					if (storeEdit) {
						this.editManager.put(cellValue, SystemConstants.NODATA, row, i);
					}
					dataTableModel.setValueAt(SystemConstants.NODATA, row, i);
				}
			}
			if (storeEdit) {
				// The old value is read raw from the model, so the undo entry holds the stored
				// object rather than its string form.
				this.editManager.put(dataTableModel.getValueAt(row, column),
						aValue, row, column);
			}
			dataTableModel.setValueAt(aValue, row, column);
			if (storeEdit && !isTran) {
				this.editManager.stopMultiCellEdit();
			}
			return;
		}

		// Plain path, for data over data and NODATA over NODATA; it never opens a group of its
		// own.
		if (!this.editManager.isIgnore()) {
			this.editManager.put(dataTableModel.getValueAt(row, column), aValue, row, column);
		}
		dataTableModel.setValueAt(aValue, row, column);
	}


	/**
	 * NODATA reads as null, so null means there is no cell at this position; other values come
	 * back in whatever form ObjectUtil.toString gives them. Callers throughout this class use a
	 * null result to find a row's end.
	 */
	@Override
	public Object getValueAt(int row, int column) {
		Object ret = dataTableModel.getValueAt(row, column);
		return  ret == SystemConstants.NODATA ? null : ObjectUtil.toString(ret);
	}

	/**
	 * Same lookup for text output. NODATA still gives null, and any other value is passed through
	 * StringUtil.convertLineSeparater with the requested separator. The copy, export and save code
	 * read cells through this form.
	 */
	public String getValueAt(int row, int column, String lineSeparator) {
		Object o = dataTableModel.getValueAt(row, column);
		if (o == SystemConstants.NODATA) {
			return null;
		} else {
			String ret = ObjectUtil.toString(o);
			return StringUtil.convertLineSeparater(ret, lineSeparator);
		}
	}

	/**
	 * When the cell value pane has focus, focus is brought back to the table before the edit is
	 * stopped.
	 */
	public void stopCellEditing() {
		if (isEditing()) {
			if (this.csvEditorTable.cellValueView.getTextPane().hasFocus()) {
				requestFocusInWindow();
			}
			getCellEditor().stopCellEditing();
		}
	}

	/**
	 * Saves the lead cell; used together with restoreFocus around model changes.
	 */
	public void memorizeFocus() {
		this.focusedRowMemory = this.selectionModel.getLeadSelectionIndex();
		this.focusedColumnMemory = this.columnModel.getSelectionModel().getLeadSelectionIndex();
	}

	/**
	 * Clamps the saved lead to the current last row and column, because deletions may have shrunk
	 * the table. Example: with lead row 9 memorized and the table cut to 5 rows, focus goes to row
	 * 4.
	 */
	public void restoreFocus() {
		int maxRow = getRowCount() - 1;
		int maxColumn = getColumnCount() - 1;
		setFocusOn(
				this.focusedRowMemory > maxRow ? maxRow : this.focusedRowMemory
				, this.focusedColumnMemory > maxColumn ? maxColumn : this.focusedColumnMemory
		);
	}

	public void memorizeSelection() {
		this.selectionMemory = exportSelection();
	}

	/**
	 * Clears the memory after use. The insert and delete methods rely on this: they read
	 * selectionMemory only while it is set and otherwise use the live selection.
	 */
	public void restoreSelection() {
		importSelection(this.selectionMemory);
		this.selectionMemory = null;
	}

	public CsvEditorTable getCsvEditorTable() {
		return csvEditorTable;
	}

	@Override
	public DataTableStringCellEditor getCellEditor() {
		return cellEditor;
	}


	public void insertColumn() {
		insertColumn(null, true);
	}

	public void insertColumn(int[] columns, boolean repairSelection) {
		insertColumn(columns, repairSelection, true);
	}

	/**
	 * Inserts one blank column per listed index, or per selected column when columns is null, and
	 * keeps the existing widths. With increment, each insert is placed after the shift caused by
	 * earlier inserts. Example for 2, 3, 5: inserts go at 2, then at 3 because the run continues,
	 * then at 7, so the run 2-3 gets two new columns before it and old column 5 gets one. Without
	 * increment, every block reported by processArrayAsBLock gets a blank column at each of its
	 * indices. Does nothing while a cell is being edited.
	 */
	public void insertColumn(int[] columns, boolean repairSelection, boolean increment) {
		if (isEditing()) {
			return;
		}

		if (repairSelection) {
			memorizeFocus();
			memorizeSelection();
		}

		if (columns == null) {
			columns = (this.selectionMemory != null) ? this.selectionMemory.getSelectedColumns(getColumnCount()) : getSelectedColumns();
		}

		// Widths are captured before the model changes. A null is inserted at each new column's
		// position, which keeps the list aligned so restoreColumnWidth leaves new columns at their
		// default width.
		MjList<Integer> columnWidthList = stockColumnWidthList();

		this.csvEditorTable.clearAllHeaderSelections();

		final DataTableModel model = getDataTableModel();
		if (increment) {
			int inserted = 0;
			for (int i = 0; i < columns.length; i++) {
				int column = columns[i];
				// insertAt starts at the column's shifted position and steps back once for each
				// directly preceding listed column, so a run's new columns stay together.
				int insertAt = column + inserted;
				int k = i - 1;
				for (; k >= 0; k--) {
					if (columns[k] + inserted == (insertAt - 1)) {
						insertAt--;
					} else {
						break;
					}
				}
				model.insertColumn(insertAt, "");
				columnWidthList.add(insertAt, null);
				inserted++;
			}
		} else {
			C001Util.processArrayAsBLock(new ListSelectionIntervalHandler() {
				@Override
				public void handle(int start, int end) {
					for (int i = start; i <= end; i++) {
						model.insertColumn(i, "");
						columnWidthList.add(i, null);
					}
				}
			}, columns);
		}

		if (repairSelection) {
			restoreSelection();
			restoreFocus();
		}
		restoreColumnWidth(columnWidthList);
		requestFocusInWindow();

		// The edit is recorded after the change, and only while recording is on.
		if (!this.editManager.isIgnore()) {
			editManager.put(new InsertColumnEdit(columns));
		}
	}

	/**
	 * Inserts colCnt blank columns at idx, or at the first selected column when idx is negative,
	 * and adds rows when data has more rows than the table. It then writes the data with recording
	 * suspended, so the whole operation undoes through a single InsertColumnCbEdit. Data row i
	 * fills table row i, starting at column idx.
	 */
	public void insertColumn(int rowCnt, int colCnt, int idx, List<String[]> data, boolean repairSelection) {
		if (isEditing()) {
			return;
		}

		if (idx < 0) {
			idx = getSelectedColumn();
		}

		MjList<Integer> columnWidthList = stockColumnWidthList();

		this.csvEditorTable.clearAllHeaderSelections();

		DataTableModel model = getDataTableModel();

		for (int i = 0; i < colCnt; i++) {
			model.insertColumn(i + idx, "");
		}

		int rowSize = getRowCount();
		if (rowSize < rowCnt) {
			int appendRow = rowCnt - rowSize;
			addRow(appendRow);
			rowSize += appendRow;
		}
		// ign records whether this method turned ignore mode on, so an ignore mode already set by
		// a caller is left in place.
		boolean ign = true;
		if (this.editManager.isIgnore()) {
			ign = false;
		} else {
			this.editManager.setIgnore(true);
		}
		for (int i = 0, len = data.size(); i < len; i++) {
			String[] row = data.get(i);
			for (int j = 0; j < row.length; j++) {
				setValueAt(row[j], i, j + idx);
			}
		}
		if (ign) {
			this.editManager.setIgnore(false);
		}

		// Selects the new columns across all rows.
		if (repairSelection) {
			setColumnSelectionInterval(idx, idx + colCnt - 1);
			setRowSelectionInterval(0, getRowCount() - 1);
		}
		restoreColumnWidth(columnWidthList);
		requestFocusInWindow();

		if (!this.editManager.isIgnore()) {
			editManager.put(new InsertColumnCbEdit(rowCnt, colCnt, idx, data));
		}
	}

	public void deleteColumn() {
		deleteColumn(null, true);
	}

	public void deleteColumn(int[] columns, boolean repairSelection) {
		deleteColumn(columns, repairSelection, true);
	}

	public void deleteColumn(int[] columns, boolean repairSelection
			, boolean addIfZero) {
		deleteColumn(columns, repairSelection, addIfZero, true);

	}

	/**
	 * 列の削除。
	 *
	 * @param columns 削除対象。インクリメントfalseの場合は重複してはいけません
	 * @param repairSelection フォーカスの復元
	 * @param addIfZero 全部削除で、カラムが0にならないように、１カラムAddするかどうか
	 * @param increment 連続するカラムの削除をカラムインデックスをインクリメントして行うかどうか。
	 */
	public void deleteColumn(int[] columns, boolean repairSelection
							 , boolean addIfZero, boolean increment) {
		if (isEditing()) {
			return;
		}
		if (repairSelection) {
			memorizeFocus();
			memorizeSelection();
		}
		if (columns == null) {
			columns = (this.selectionMemory != null) ? this.selectionMemory.getSelectedColumns(getColumnCount()) : getSelectedColumns();
		}

		int columnCount = getColumnCount();
		// The edit object is recorded before removal and filled afterwards, through setValues,
		// with the removed names and values. When addIfZero is set and every column is being
		// removed, the DeleteColumnEdit and an AddColumnEdit of one are grouped, matching the
		// column added back further down.
		DeleteColumnEdit deleteColumnEdit = new DeleteColumnEdit(columns);

		if (!this.editManager.isIgnore()) {
			if (addIfZero && columnCount == columns.length) {
				this.editManager.startMultiCellEdit();
				this.editManager.put(deleteColumnEdit);
				this.editManager.put(new AddColumnEdit(1));
				this.editManager.stopMultiCellEdit();
			} else {
				this.editManager.put(deleteColumnEdit);
			}
		}

		MjList<Integer> columnWidthList = stockColumnWidthList();
		DataTableModel model = getDataTableModel();
		clearSelection();
		this.csvEditorTable.clearAllHeaderSelections();

		final List<Object[]> values = new ArrayList<Object[]>();
		final List<String> names = new ArrayList<String>();
		final boolean ignoreUndo = this.editManager.isIgnore();
		// Each block is removed from its highest index down, so lower indices stay valid while the
		// block shrinks. Names and values are collected only while recording; otherwise the
		// columns are simply removed. The two branches differ only in the extra argument passed to
		// processArrayAsBLock.
		if (increment) {
			C001Util.processArrayAsBLock(
					new ListSelectionIntervalHandler() {
						@Override
						public void handle(int start, int end) {
							for (int i = end; start <= i; i--) {
								if (ignoreUndo) {
									model.removeColumn(i);
								} else {
									names.add(model.getColumnName(i));
									values.add(model.removeColumnWithReturningValues(i));
								}
								columnWidthList.remove(i);
							}
						}
					}, columns, true
			);
		} else {
			C001Util.processArrayAsBLock(
					new ListSelectionIntervalHandler() {
						@Override
						public void handle(int start, int end) {
							for (int i = end; start <= i; i--) {
								if (ignoreUndo) {
									model.removeColumn(i);
								} else {
									names.add(model.getColumnName(i));
									values.add(model.removeColumnWithReturningValues(i));
								}
								columnWidthList.remove(i);
							}
						}
					}, columns
			);
		}

		deleteColumnEdit.setValues(values.toArray(new Object[0][]), names.toArray(new String[0]));

		columnCount = getColumnCount();

		// With addIfZero the table never ends up with zero columns: a column named "1" is added.
		// The width list is empty at that point, so widths are not restored.
		if (columnCount == 0 && addIfZero) {
			model.addColumn("1");
			columnCount++;
		} else {
			restoreColumnWidth(columnWidthList);
		}

		if (repairSelection) {
			restoreSelection();
			restoreFocus();
		}

		requestFocusInWindow();

	}

	public void insertRow() {
		insertRow(null, true);
	}

	public void insertRow(int[] rows, boolean repairSelection) {
		insertRow(rows, repairSelection, true);
	}

	/**
	 * Same placement rules as insertColumn, applied to rows and without widths. The row header is
	 * revalidated so its row count follows the model.
	 */
	public void insertRow(int[] rows, boolean repairSelection, boolean increment) {
		if (isEditing()) {
			return;
		}
		if (repairSelection) {
			memorizeFocus();
			memorizeSelection();
		}
		if (rows == null) {
			rows = (this.selectionMemory != null) ? this.selectionMemory.getSelectedRows(getRowCount()) : getSelectedRows();
		}
		final DataTableModel model = getDataTableModel();
		this.csvEditorTable.clearAllHeaderSelections();
		clearSelection();
		if (increment) {
			int inserted = 0;
			for (int i = 0; i < rows.length; i++) {
				int row = rows[i];
				int insertAt = row + inserted;
				int k = i - 1;
				for (; k >= 0; k--) {
					if (rows[k] + inserted == (insertAt - 1)) {
						insertAt--;
					} else {
						break;
					}
				}
				model.insertRow(insertAt);
				inserted++;
			}
		} else {
			C001Util.processArrayAsBLock(
					new ListSelectionIntervalHandler() {
						@Override
						public void handle(int start, int end) {
							for (int i = start; i <= end; i++) {
								model.insertRow(i);
							}
						}
					}, rows
			);
		}

		if (repairSelection) {
			restoreSelection();
			restoreFocus();
		}

		this.csvEditorTable.rowHeaderTable.revalidate();
		requestFocusInWindow();

		if (!this.editManager.isIgnore()) {
			editManager.put(new InsertRowEdit(rows));
		}
	}

	/**
	 * Row counterpart of the data form of insertColumn. It inserts rowCnt blank rows at idx (or at
	 * the first selected row), adds columns when data is wider than the table, writes the data
	 * with recording suspended, then records one InsertRowCbEdit. Data row i goes to table row idx
	 * + i, starting at column 0.
	 */
	public void insertRow(int rowCnt, int colCnt, int idx, List<String[]> data, boolean repairSelection) {
		if (isEditing()) {
			return;
		}

		if (idx < 0) {
			idx = getSelectedRow();
		}

		this.csvEditorTable.clearAllHeaderSelections();

		DataTableModel model = getDataTableModel();

		for (int i = 0; i < rowCnt; i++) {
			model.insertRow(i + idx);
		}

		int colSize = getColumnCount();
		if (colSize < colCnt) {
			int appendCol = colCnt - colSize;
			addColumn(appendCol);
			colSize += appendCol;
		}

		boolean ign = true;
		if (this.editManager.isIgnore()) {
			ign = false;
		} else {
			this.editManager.setIgnore(true);
		}
		for (int i = 0, len = data.size(); i < len; i++) {
			String[] row = data.get(i);
			for (int j = 0; j < row.length; j++) {
				setValueAt(row[j], i + idx, j);
			}
		}
		if (ign) {
			this.editManager.setIgnore(false);
		}

		if (repairSelection) {
			setRowSelectionInterval(idx, idx + rowCnt - 1);
			setColumnSelectionInterval(0, getColumnCount() - 1);
		}
		this.csvEditorTable.rowHeaderTable.revalidate();
		requestFocusInWindow();

		if (!this.editManager.isIgnore()) {
			editManager.put(new InsertRowCbEdit(rowCnt, colCnt, idx, data));
		}
	}

	public void deleteRow() {
		deleteRow(null, true);
	}

	public void deleteRow(int[] rows, boolean repairSelection) {
		deleteRow(rows, repairSelection, true);
	}

	public void deleteRow(int[] rows, boolean repairSelection
			, boolean addIfZero) {
		deleteRow(rows, repairSelection, addIfZero, true);
	}

	/**
	 * 行の削除。
	 *
	 * @param rows 削除対象。インクリメントfalseの場合は重複してはいけません
	 * @param repairSelection フォーカスの復元
	 * @param addIfZero 全部削除で、行が0にならないように、１行Addするかどうか
	 * @param increment 連続する行の削除を行インデックスをインクリメントして行うかどうか。
	 */
	public void deleteRow(int[] rows, boolean repairSelection
						  , boolean addIfZero, boolean increment) {
		if (isEditing()) {
			return;
		}

		if (repairSelection) {
			memorizeFocus();
			memorizeSelection();
		}
		if (rows == null) {
			rows = (this.selectionMemory != null) ? this.selectionMemory.getSelectedRows(getRowCount()) : getSelectedRows();
		}

		// Same recording scheme as deleteColumn: the edit is recorded first and its values filled
		// in after removal. An AddRowEdit is grouped in when every row is removed under addIfZero.
		DeleteRowEdit deleteRowEdit = new DeleteRowEdit(rows);
		if (!this.editManager.isIgnore()) {
			if (addIfZero && getRowCount() == rows.length) {
				this.editManager.startMultiCellEdit();
				this.editManager.put(deleteRowEdit);
				this.editManager.put(new AddRowEdit(1));
				this.editManager.stopMultiCellEdit();
			} else {
				this.editManager.put(deleteRowEdit);
			}
		}

		DataTableModel model = getDataTableModel();
		int deleted = 0;
		clearSelection();
		final boolean ignoreUndo = this.editManager.isIgnore();
		this.csvEditorTable.clearAllHeaderSelections();

		final List<Object[]> values = new ArrayList<Object[]>();

		// In increment mode each index is lowered by the number of rows already removed, which
		// assumes ascending indices. Example: rows 1, 2 and 5 remove model rows 1, 1 and 3. The
		// other mode removes each block from its last row up.
		if (increment) {
			for (int index : rows) {
				int row = index - deleted;
				if (ignoreUndo) {
					model.removeRow(row);
				} else {
					values.add(model.removeRowWithReturningValue(row));
				}
				deleted++;
			}
		} else {
			C001Util.processArrayAsBLock(
					new ListSelectionIntervalHandler() {
						@Override
						public void handle(int start, int end) {
							for (int i = end; start <= i; i--) {
								if (ignoreUndo) {
									model.removeRow(i);
								} else {
									values.add(model.removeRowWithReturningValue(i));
								}
							}
						}
					}, rows
			);
		}

		deleteRowEdit.setValues(values.toArray(new Object[0][]));

		int rowCount = getRowCount();
		// The replacement row holds one empty string per column.
		if (addIfZero && rowCount == 0) {
			model.addRow(createEmptyArray(getColumnCount()));
			rowCount++;
		}

		if (repairSelection) {
			restoreSelection();
			restoreFocus();
		}

		this.csvEditorTable.rowHeaderTable.revalidate();
		requestFocusInWindow();
	}

	public void addColumn(int i) {
		addColumn(i, true);
	}

	/**
	 * Appends i columns at the right end; a count of zero or less throws IllegalArgumentException.
	 * Each new column copies the shape of the current last column, NODATA where that column is
	 * NODATA and null elsewhere, so rows that stopped short stay short. Every column gets its own
	 * array instance.
	 */
	public void addColumn(int i, boolean repairSelection) {
		if (i <= 0) {
			throw new IllegalArgumentException();
		}

		if (isEditing()) {
			return;
		}

		DataTableModel model = getDataTableModel();
		if (repairSelection) {
			memorizeFocus();
			memorizeSelection();
		}

		MjList<Integer> columnWidthList = stockColumnWidthList();

		Object[] data = createEmptyArrayFromColumn(getColumnCount() - 1);
		for (int j = 0; j < i; j++) {
			if (j != 0) {
				data = Arrays.copyOf(data, data.length);
			}
			model.addColumn("", data);
		}

		if (this.selectionSupport.isLeftTopSelected()) {
			this.selectionSupport.setLeftTopSelected(false);
			this.csvEditorTable.rowHeaderTable.clearSelection();
			int colCount = getColumnCount() - i;
			this.selectionSupport.getColumnHeaderSelectionModel().setSelectionInterval(0, colCount);
		}

		if (repairSelection) {
			restoreSelection();
			restoreFocus();
		}

		restoreColumnWidth(columnWidthList);
		requestFocusInWindow();

		if (!this.editManager.isIgnore()) {
			editManager.put(new AddColumnEdit(i));
		}


	}

	/**
	 * Appends i rows of empty strings, one string per column, each row with its own array; a count
	 * of zero or less throws. It clears the column header selection first and, unlike addColumn,
	 * saves and restores no selection.
	 */
	public void addRow(int i) {
		if (i <= 0) {
			throw new IllegalArgumentException();
		}

		if (isEditing()) {
			return;
		}

		this.selectionSupport.getColumnHeaderSelectionModel().clearSelection();

		Object[] data = createEmptyArray(getColumnCount());
		DataTableModel model = getDataTableModel();
		for (int j = 0; j < i; j++) {
			if (j != 0) {
				data = Arrays.copyOf(data, data.length);
			}
			model.addRow(data);
		}

		this.csvEditorTable.rowHeaderTable.revalidate();
		requestFocusInWindow();

		if (!this.editManager.isIgnore()) {
			editManager.put(new AddRowEdit(i));
		}
	}

	public void pasteClipboadText(CsvMeta csvMeta) {
		pasteClipboadText(csvMeta.getSeparator(), csvMeta.getQuote(), csvMeta.getEscape());
	}

	public void pasteClipboadTextWithAutoDetect() {

	}

	public void pasteClipboadText(char separator, char quote, char escape) {
		pasteClipboadText(separator, quote, escape, SwUtil.getClipboadText());
	}

	/**
	 * Separator and quote are detected from the clipboard text itself; no escape character is
	 * used.
	 */
	public void pasteClipboadText() {
		final String text = SwUtil.getClipboadText();
		char[] detected = CsvUtil.detectSeparaterAndQuoteChar(text);
		pasteClipboadText(detected[0], detected[1], '\0', text);
	}

	public void pasteClipboadText(char separator, char quote, char escape, String text) {
		pasteClipboadText(separator, quote, escape, text, false);
	}

	/**
	 * Pastes delimited text as one undo group, with its top-left corner at the first selected row
	 * and column. The table grows through addColumn and addRow when a line is wider or the text
	 * longer than the table, and those calls record their own edits inside the same group. With
	 * clear, selected string cells are blanked first. Afterwards the pasted rectangle is selected:
	 * "a,b" then "c" on the next line, pasted at row 2, column 1, selects rows 2-3 and columns
	 * 1-2.
	 */
	public void pasteClipboadText(char separator, char quote, char escape, String text, boolean clear) {
		if (text == null) {
			return;
		}
		final Reader reader = new StringReader(text);
		ExCSVReader csvReader = null;
		try {
			this.editManager.startMultiCellEdit();

			if (clear) {
				this.processSelectedCells(new CellProcessor() {

					@Override
					public void process(int row, int column, DataTable dataTable) {
						if (getValueAt(row, column) instanceof String) {
							setValueAt("", row, column);
						}
					}
				});
			}

			int row = getSelectedRow();
			// This return still runs the finally block, which closes the undo group opened above.
			if (row < 0) return;
			int col = getSelectedColumn();

			csvReader = new ExCSVReader(reader, separator, quote, escape);

			String[] dataArray;
			int columnSize = getColumnCount();
			int rowSize = getRowCount();
			int currentRow = row;

			int pastedRowCount = 0;
			int pastedColumnCount = 0;
			if (!"".equals(text)) {
				while ((dataArray = csvReader.readNext()) != null) {
					int len = dataArray.length;
					// Example: with five columns, pasting at column 3 a line of four fields needs
					// columns up to 6, so two columns are added.
					if (columnSize < col + len) {
						int appendCol = col + len - columnSize;
						addColumn(appendCol);
						columnSize += appendCol;
					}

					// currentRow equal to rowSize is the first missing row, and one row is added
					// for it.
					if (rowSize <= currentRow) {
						int appendRow = currentRow - rowSize + 1;
						addRow(appendRow);
						rowSize += appendRow;
					}
					for (int i = 0; i < len; i++) {
						setValueAt(dataArray[i], currentRow, i + col);
					}

					currentRow++;
					pastedRowCount++;
					if (pastedColumnCount < len) {
						pastedColumnCount = len;
					}
				}
			} else {
				// Empty text still writes an empty string into the anchor cell, which gives a
				// one-by-one selection.
				pastedColumnCount++;
				pastedRowCount++;
				setValueAt("", currentRow, col);
			}
			clearSelection();

			setColumnSelectionInterval(col, col + pastedColumnCount - 1);
			getSelectionModel().addSelectionInterval(row, row + pastedRowCount - 1);

			setFocusOn(row, col);
		} catch (IOException e) {
			throw new IORuntimeException(e);
		} catch (RuntimeException e) {
			throw e;
		} finally {
			// Reached after success and after an IO or runtime failure, which goes on to the
			// caller to be reported. Cells already written stay and belong to the group closed
			// here.
			try {
				if (csvReader != null) {
					csvReader.close();
				}
				reader.close();
			} catch (IOException e) {
				throw new IORuntimeException(e);
			}
			this.selectionSupport.setLeftTopSelected(false);
			this.editManager.stopMultiCellEdit();
			csvEditorTable.updateColumnName();
			requestFocusInWindow();

		}
	}

	/**
	 * A null lineSeparator falls back to the one in csvMeta.
	 */
	public String createTextFromSelectiongCells(CsvMeta csvMeta, String lineSeparator) {
		if (lineSeparator == null) {
			lineSeparator = csvMeta.getLineSeparator();
		}
		char separator = csvMeta.getSeparator();
		char quote = csvMeta.getQuote();
		char escape = csvMeta.getEscape();
		return createTextFromSelectiongCells(
				separator, quote, escape, lineSeparator, csvMeta.getQuoteType(), csvMeta.getQuoteMacro());
	}

	public String createTextFromSelectiongCells(CsvMeta csvMeta) {
		return createTextFromSelectiongCells(csvMeta, null);
	}

	/**
	 * Tab-separated with no quote character; with quote set to '\0', QUOTE_ALL turns quoting off.
	 */
	public String createTextFromSelectiongCells() {
		return createTextFromSelectiongCells('\t', '\0', '\0', SystemConstants.DEFAULT_LINE_SEPARATOR, CsvMeta.QUOTE_ALL, null);
	}

	/**
	 * Builds text from the selected cells, row by row. Every quoting mode needs a real quote
	 * character. If-necessary quoting is left to C001TextUtil.escape, while always and macro
	 * quoting wrap the escaped value here.
	 */
	public String createTextFromSelectiongCells(char separator, char quote, char escape, String lineSeparator, int quoteType, String quoteMacro) {
		// quoteType: 0 = always quote, 1 = quote if necessary, 2 = quote by macro
		boolean quoteEnabled = (quote != '\0' && quoteType == CsvMeta.QUOTE_ALL);
		boolean quoteIfNecessory = (quoteType == CsvMeta.QUOTE_IF_NECESSARY && quote != '\0');
		quoteMacro = (quoteType == CsvMeta.QUOTE_BY_MACRO && quote != '\0') ? quoteMacro : null;

		int[] rows = getSelectedRows();
		// When EditConf.getNotAppendKaigyoSc() is on and exactly one cell is selected, that cell's
		// text is returned alone, with no line separator after it.
		if (EditConf.getInstance().getNotAppendKaigyoSc() && rows.length == 1 && getSelectedColumnCount() == 1) {
			String val = getValueAt(rows[0], getSelectedColumn(), lineSeparator);
			val = C001TextUtil.escape(val, separator, quote, escape, quoteIfNecessory);
			if (quoteEnabled) {
				return quote + val + quote;
			} else {
				return val;
			}
		}

		int minCol = Math.max(0, selectionSupport.getMinColumnSelectionIndex());
		int maxCol = Math.min(getColumnCount() - 1, selectionSupport.getMaxColumnSelectionIndex());
		// Capacity guess, capped at 600 characters. Example: 10 rows over columns 0 to 4 give 6 *
		// 10 * 4 = 240.
		StringBuilder sb = new StringBuilder(Math.min(600, (6 * (rows.length * (maxCol - minCol)))));
		for (int i = 0; i < rows.length; i++) {
			int row = rows[i];
			boolean first = true;

			for (int col = minCol; col <= maxCol; col++) {
				// Only selected cells are joined, so an unselected cell inside the range adds no
				// separator. A null means the row has ended and stops that row, but a line
				// separator is still written for every row.
				if (!isCellSelected(row, col)) {
					continue;
				}
				Object val = getValueAt(row, col, lineSeparator);
				if (val == null) {
					break;
				}
				if (!first) {
					sb.append(separator);
				} else {
					first = false;
				}
				// The quote macro sees 1-based row and column numbers.
				boolean doQuote = (quoteEnabled
						|| (quoteMacro != null && CsvQuoteMacro.getInstance().
						doQuote(quoteMacro, (val != null) ? val.toString() : null, row + 1, col + 1)));
				if (doQuote) {
					sb.append(quote);
				}
				sb.append(C001TextUtil.escape(val, separator, quote, escape, quoteIfNecessory));
				if (doQuote) {
					sb.append(quote);
				}
			}
			sb.append(lineSeparator);

		}
		return sb.toString();
	}

	/**
	 * Serializes the whole table with the document's CsvMeta; each row ends at its first NODATA
	 * cell. The buffer is sized from a sampled average: 3 columns by 100 rows, an average of 4.5
	 * characters and no quoting give 5.5 * 300 = 1650, which lies between the floor of 16 and the
	 * cap of 10000.
	 */
	public String createTextFromAllCells(CsvModel csvModel) {

		CsvMeta csvMeta = csvModel.getCsvMeta();

		String lineSeparater = csvMeta.getLineSeparator();
		char separator = csvMeta.getSeparator();
		char quote = csvMeta.getQuote();
		char escape = csvMeta.getEscape();


		boolean quoteEnabled = (quote != '\0' && csvMeta.getQuoteType() == CsvMeta.QUOTE_ALL);
		boolean quoteIfNecessory = (csvMeta.getQuoteType() == CsvMeta.QUOTE_IF_NECESSARY);
		String quoteMacro = (quote != '\0' && csvMeta.getQuoteType() == CsvMeta.QUOTE_BY_MACRO) ? csvMeta.getQuoteMacro() : null;

		int colCount = getColumnCount();
		int rowCount = getRowCount();
		int cellCount = colCount * rowCount;
		float minCellSize = quoteEnabled ? 3f : 1f;
		float avCellSize = minCellSize + getAvarageCellValueLength();
		StringBuilder sb = new StringBuilder(Math.min(10000, Math.max((int)(avCellSize * cellCount), 16)));

		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < colCount; j++) {
				Object val = getValueAt(i, j, lineSeparater);
				if (val == null) {
					break;
				}
				if (j != 0) {
					sb.append(separator);
				}
				boolean doQuote = (quoteEnabled
						|| (quoteMacro != null && CsvQuoteMacro.getInstance().
						doQuote(quoteMacro, (val != null) ? val.toString() : null, i + 1, j + 1)));
				if (doQuote) {
					sb.append(quote);
				}
				sb.append(C001TextUtil.escape(val, separator, quote, escape, quoteIfNecessory));
				if (doQuote) {
					sb.append(quote);
				}
			}
			sb.append(lineSeparater);
		}
		return sb.toString();
	}

	/**
	 * Writes the table to file in the charset from csvMeta, after an optional byte order mark and
	 * an optional header line of column names. Any IO failure becomes a RuntimeException. The file
	 * is added to the recently used list after the flush, and editManager.save() is reached only
	 * when writing and closing succeed.
	 */
	public void save(CsvModel csvModel, File file) {
		CsvMeta csvMeta = csvModel.getCsvMeta();
		String lineSeparator = csvMeta.getLineSeparator();
		char separator = csvMeta.getSeparator();
		char quote = csvMeta.getQuote();
		char escape = csvMeta.getEscape();

		boolean quoteEnabled = (quote != '\0' && csvMeta.getQuoteType() == CsvMeta.QUOTE_ALL);
		boolean quoteIfNecessory = (quote != '\0' && csvMeta.getQuoteType() == CsvMeta.QUOTE_IF_NECESSARY);
		String quoteMacro = (quote != '\0' && csvMeta.getQuoteType() == CsvMeta.QUOTE_BY_MACRO) ? csvMeta.getQuoteMacro() : null;

		int colCount = getColumnCount();
		int rowCount = getRowCount();

		Writer writer = null;
		try {
			writer = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(file), CharsetUtil.convertSJIS(csvMeta.getCharset())));

			// The mark goes through the writer as a character, so its bytes follow the chosen
			// charset.
			if (csvMeta.getUtf8bomPolicy()) {
				char bom = '\uFEFF';
				writer.write(String.valueOf(bom));
			}

			float minCellSize = quoteEnabled ? 3f : 1f;
			float avCellSize = minCellSize + getAvarageCellValueLength();
			// Per-row buffer capacity, capped at 1000 and at least 16.
			int bufsize = Math.min(1000, Math.max((int)(avCellSize * colCount), 16));

			// In the always and macro modes, header cells are escaped with if-necessary quoting
			// off; the quote macro sees row 0 for the header.
			if (csvMeta.isFirstLineHeader()) {
				StringBuilder sb = new StringBuilder(bufsize);
				for (int j = 0; j < colCount; j++) {
					Object val = getColumnName(j);
					if (j != 0) {
						sb.append(separator);
					}
					if (quoteEnabled) {
						sb.append(quote);
						sb.append(C001TextUtil.escape(val, separator, quote, escape, false));
						sb.append(quote);
					} else if (quoteMacro != null) {
						boolean b = CsvQuoteMacro.getInstance()
								.doQuote(quoteMacro, val != null ? val.toString() : null, 0, j + 1);
						if (b) {
							sb.append(quote);
						}
						sb.append(C001TextUtil.escape(val, separator, quote, escape, false));
						if (b) {
							sb.append(quote);
						}
					} else {
						sb.append(C001TextUtil.escape(val, separator, quote, escape, quoteIfNecessory));
					}
				}
				sb.append(lineSeparator);
				writer.write(sb.toString());
			}

			for (int i = 0; i < rowCount; i++) {
				StringBuilder sb = new StringBuilder(bufsize);
				for (int j = 0; j < colCount; j++) {
					// Each row ends at its first NODATA cell, as in the copy code.
					Object val = getValueAt(i, j, lineSeparator);
					if (val == null) {
						break;
					}
					if (j != 0) {
						sb.append(separator);
					}
					if (quoteEnabled) {
						sb.append(quote);
						sb.append(C001TextUtil.escape(val, separator, quote, escape, quoteIfNecessory));
						sb.append(quote);
					} else if (quoteMacro != null) {
						boolean b = CsvQuoteMacro.getInstance()
								.doQuote(quoteMacro, val != null ? val.toString() : null, i + 1, j + 1);
						if (b) {
							sb.append(quote);
						}
						sb.append(C001TextUtil.escape(val, separator, quote, escape, false));
						if (b) {
							sb.append(quote);
						}
					} else {
						sb.append(C001TextUtil.escape(val, separator, quote, escape, quoteIfNecessory));
					}
				}
				sb.append(lineSeparator);
				writer.write(sb.toString());
			}
			writer.flush();
			RecentlyUsedFiles.put(file);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}
		this.editManager.save();
	}

	private String[] createEmptyArray(int length) {
		String[] ret = new String[length];
		for (int j = 0; j < ret.length; j++) {
			ret[j] = "";
		}
		return ret;
	}

	/**
	 * Builds one new column's cells from column index: NODATA where that column is NODATA, null
	 * elsewhere. Index -1, which occurs when the table has no columns, gives all nulls.
	 */
	private Object[] createEmptyArrayFromColumn(int index) {
		TableModel model = getModel();
		int rowCount = getRowCount();
		Object[] ret = new Object[rowCount];
		if (index == -1) {
			return ret;
		}

		for (int i = 0; i < rowCount; i++) {
			Object o = model.getValueAt(i, index);
			ret[i] = (o == SystemConstants.NODATA) ? SystemConstants.NODATA : null;
		}
		return ret;
	}

	/**
	 * Current widths in view order, used with restoreColumnWidth around model changes.
	 */
	private MjList<Integer> stockColumnWidthList() {
		MjList<Integer> columnWidthList = new MjList<Integer>(getColumnCount());
		Enumeration<TableColumn> tc = getColumnModel().getColumns();
		while (tc.hasMoreElements()) {
			columnWidthList.add(tc.nextElement().getWidth());
		}
		return columnWidthList;
	}

	/**
	 * Applies the widths as preferred widths in view order. Null entries are skipped, and the walk
	 * stops at the shorter of the list and the column model.
	 */
	private void restoreColumnWidth(List<Integer> widthList) {
		Enumeration<TableColumn> tc = getColumnModel().getColumns();
		for (int i = 0; i < widthList.size(); i++) {
			if (!tc.hasMoreElements()) {
				break;
			}
			Integer w = widthList.get(i);
			TableColumn c = tc.nextElement();
			if (w != null) {
				c.setPreferredWidth(w);
			}
		}
	}

	/**
	 * Counts matching cells, not matches within a cell, without wrap, starting from the first cell
	 * of the table or of a multi-cell selection. NODATA cells read as null and are skipped. The
	 * result is shown as an info message on the find dialog when it is visible, otherwise on the
	 * main frame.
	 */
	@Override
	public void count(FindInfo findInfo) {
		stopCellEditing();
		if (!validate(findInfo)) {
			return;
		}

		boolean inSelectedCell = findInfo.getInSelectedCell() && !isSingleCellSelected();
		CellIterater itr = new CellIterater(inSelectedCell, false, false,
				findInfo.getDirection() == FindInfo.DIRECTION_H, STARTS_FROM_FIRST);
		Finder finder = findInfo.getFinder();
		int count = 0;
		do {
			Object val = getValueAt(itr.row, itr.column);
			if (val != null) {
				if (finder.matches(val.toString())) {
					count++;
				}
			}
		} while (itr.next());

		this.highlighting = findInfo.getHighlight();
		repaint();

		ReplaceDialog findDialog = ReplaceDialog.getInstance();
		SwUtil2.showInfoMessage(findDialog.isVisible() ? findDialog : C001Global.mainFrame,
				"msg.info.count", Integer.valueOf(count));
	}

	@Override
	public boolean findNext(FindInfo findInfo) {
		return findNext(findInfo, false);
	}

	/**
	 * An invalid search returns true after validate has already shown its warning.
	 */
	public boolean findNext(FindInfo findInfo, boolean startsFromFirst) {
		stopCellEditing();
		if (!validate(findInfo)) {
			return true;
		}
		this.highlighting = findInfo.getHighlight();
		boolean ret = search(findInfo, false, startsFromFirst ? STARTS_FROM_FIRST : STARTS_FROM_CURRENT);
		repaint();
		return ret;
	}

	@Override
	public boolean findPrevious(FindInfo findInfo) {
		return findPrevious(findInfo, false);
	}

	public boolean findPrevious(FindInfo findInfo, boolean startsFromFirst) {
		stopCellEditing();
		if (!validate(findInfo)) {
			return true;
		}
		this.highlighting = findInfo.getHighlight();
		boolean ret = search(findInfo, true, startsFromFirst ? STARTS_FROM_FIRST : STARTS_FROM_CURRENT);
		repaint();
		return ret;
	}

	/**
	 * Does not search; it only turns highlighting on once the keyword passes the check.
	 */
	@Override
	public void markAll(FindInfo findInfo) {
		stopCellEditing();
		if (!validate(findInfo)) {
			return;
		}
		if (StringUtil.isEmpty(findInfo.getKeyword()) && !findInfo.getMatchWholeWords()) {
			SwUtil2.showWarnMessage(C001Global.mainFrame, "msg.warn.find.inputKeyword");
			return;
		}
		this.highlighting = true;
		repaint();
	}

	/**
	 * An empty keyword is accepted only with whole-word matching. Otherwise the highlight is
	 * erased and a warning appears on the find dialog or the main frame.
	 */
	public boolean validate(FindInfo findInfo) {
		if (StringUtil.isEmpty(findInfo.getKeyword()) && !findInfo.getMatchWholeWords()) {
			eraseHighlight();
			JDialog findDialog = C001Util.getFindDialog();
			SwUtil2.showWarnMessage(findDialog != null ? findDialog : C001Global.mainFrame,
					"msg.warn.find.inputKeyword");
			return false;
		}
		return true;
	}

	/**
	 * An empty selection also counts, so searching inside the selection applies only when two or
	 * more rows or columns are selected.
	 */
	public boolean isSingleCellSelected() {
		return getSelectedColumnCount() <= 1 && getSelectedRowCount() <= 1;
	}

	private boolean isRowSelectedSequentially(int row, int min, int max) {
		boolean started = false;
		boolean ended = false;
		for (int i = min; i <= max; i++) {
			if (this.selectionSupport.isCellSelected(row, i)) {
				if (!started) {
					started = true;
				}
			} else {
				if (ended) {
					return false;
				}
				ended = true;
			}
		}
		return true;
	}

	private boolean isColumnSelectedSequentially(int column, int min, int max) {
		boolean started = false;
		boolean ended = false;
		for (int i = min; i <= max; i++) {
			if (this.selectionSupport.isCellSelected(i, column)) {
				if (!started) {
					started = true;
				}
			} else {
				if (ended) {
					return false;
				}
				ended = true;
			}
		}
		return true;
	}

	/**
	 * Finds the next or previous matching cell, with wrapping taken from findInfo. Inside a
	 * selection only the focus moves, so the selection stays; otherwise the found cell becomes the
	 * selection.
	 */
	private boolean search(FindInfo findInfo, boolean reverse, int startsPosition) {
		boolean inSelectedCell = findInfo.getInSelectedCell() && !isSingleCellSelected();
		CellIterater itr = new CellIterater(inSelectedCell, findInfo.getWrapSerch(), reverse,
				findInfo.getDirection() == FindInfo.DIRECTION_H, startsPosition);

		// when starting from the current cell, the current cell itself is skipped
		if (startsPosition == STARTS_FROM_CURRENT && !itr.next()) {
			return false;
		}

		Finder finder = findInfo.getFinder();
		do {
			Object val = getValueAt(itr.row, itr.column);
			if (val != null) {
				if (finder.matches(val.toString())) {
					if (inSelectedCell) {
						setFocusOn(itr.row, itr.column);
					} else {
						changeSelection(itr.row, itr.column, false, false);
					}
					return true;
				}
			}
		} while (itr.next());
		return false;
	}

	/**
	 * Walks over the cells of the table (or of the selection) in the given direction.
	 */
	private class CellIterater {
		int startRow;
		int startColumn;
		int row;
		int column;
		boolean selecting;
		boolean wrap;
		boolean reverse;
		boolean horizonDirected;
		/**
		 * Set once the walk has wrapped back to the start of the range, after which a second wrap
		 * ends it. A one-cell range starts with it set, so next() ends at once.
		 */
		boolean returned;
		int minRow;
		int maxRow;
		int minColumn;
		int maxColumn;

		public CellIterater(boolean selecting, boolean wrap, boolean reverse, boolean horizonDirected,
				int startsPosition) {
			this.selecting = selecting;
			this.wrap = wrap;
			this.reverse = reverse;
			this.horizonDirected = horizonDirected;

			// The bounds are either the selection's min and max indices, which may enclose
			// unselected cells, or the whole table.
			if (selecting) {
				minRow = DataTable.this.selectionSupport.getMinRowSelectionIndex();
				maxRow = DataTable.this.selectionSupport.getMaxRowSelectionIndex();
				minColumn = DataTable.this.selectionSupport.getMinColumnSelectionIndex();
				maxColumn = DataTable.this.selectionSupport.getMaxColumnSelectionIndex();
			} else {
				minRow = 0;
				maxRow = DataTable.this.getRowCount() - 1;
				minColumn = 0;
				maxColumn = DataTable.this.getColumnCount() - 1;
			}

			if (minRow == maxRow && minColumn == maxColumn) {
				returned = true;
			}

			switch (startsPosition) {
				case STARTS_FROM_FIRST:
					if (reverse) {
						startRow = maxRow;
						startColumn = maxColumn;
					} else {
						startRow = minRow;
						startColumn = minColumn;
					}
					break;
				default:
					// getFocusedRow and getFocusedColumn supply the current cell.
					startRow = DataTable.this.getFocusedRow();
					startColumn = DataTable.this.getFocusedColumn();
					break;
			}
			row = startRow;
			column = startColumn;
			// 選択範囲の最初から探す場合は、走査順で最初の選択セルから始める
			if (selecting && startsPosition == STARTS_FROM_FIRST
					&& !DataTable.this.selectionSupport.isCellSelected(row, column)) {
				next();
				startRow = row;
				startColumn = column;
			}
		}

		/**
		 * Moves to the next cell and returns whether there is one. Horizontal order goes row by
		 * row and vertical order column by column; reverse walks backwards. In selection mode
		 * unselected cells are skipped. At the end of the range the walk stops, or, with wrap,
		 * jumps once to the other end.
		 */
		public boolean next() {
			if (selecting) {
				if (horizonDirected) {
					if (!reverse) {
						for (int j = column + 1; j <= maxColumn; j++) {
							if (DataTable.this.selectionSupport.isCellSelected(row, j)) {
								column = j;
								return true;
							}
						}
						for (int i = row + 1; i <= maxRow; i++) {
							for (int j = minColumn; j <= maxColumn; j++) {
								if (DataTable.this.selectionSupport.isCellSelected(i, j)) {
									row = i;
									column = j;
									return true;
								}
							}
						}
						if (returned || !wrap) {
							return false;
						}
						returned = true;
						row = minRow;
						for (int j = minColumn; j <= maxColumn; j++) {
							if (DataTable.this.selectionSupport.isCellSelected(row, j)) {
								column = j;
								return true;
							}
						}
					} else {
						for (int j = column - 1; minColumn <= j; j--) {
							if (DataTable.this.selectionSupport.isCellSelected(row, j)) {
								column = j;
								return true;
							}
						}
						for (int i = row - 1; minRow <= i; i--) {
							for (int j = maxColumn; minColumn <= j; j--) {
								if (DataTable.this.selectionSupport.isCellSelected(i, j)) {
									row = i;
									column = j;
									return true;
								}
							}
						}
						if (returned || !wrap) {
							return false;
						}
						returned = true;
						row = maxRow;
						for (int j = maxColumn; minColumn <= j; j--) {
							if (DataTable.this.selectionSupport.isCellSelected(row, j)) {
								column = j;
								return true;
							}
						}
					}
				} else if (!reverse) {
					for (int i = row + 1; i <= maxRow; i++) {
						if (DataTable.this.selectionSupport.isCellSelected(i, column)) {
							row = i;
							return true;
						}
					}
					for (int j = column + 1; j <= maxColumn; j++) {
						for (int i = minRow; i <= maxRow; i++) {
							if (DataTable.this.selectionSupport.isCellSelected(i, j)) {
								row = i;
								column = j;
								return true;
							}
						}
					}
					if (returned || !wrap) {
						return false;
					}
					returned = true;
					column = minColumn;
					for (int i = minRow; i <= maxRow; i++) {
						if (DataTable.this.selectionSupport.isCellSelected(i, column)) {
							row = i;
							return true;
						}
					}
				} else {
					for (int i = row - 1; minRow <= i; i--) {
						if (DataTable.this.selectionSupport.isCellSelected(i, column)) {
							row = i;
							return true;
						}
					}
					for (int j = column - 1; minColumn <= j; j--) {
						for (int i = maxRow; minRow <= i; i--) {
							if (DataTable.this.selectionSupport.isCellSelected(i, j)) {
								row = i;
								column = j;
								return true;
							}
						}
					}
					if (returned || !wrap) {
						return false;
					}
					returned = true;
					column = maxColumn;
					for (int i = maxRow; minRow <= i; i--) {
						if (DataTable.this.selectionSupport.isCellSelected(i, column)) {
							row = i;
							return true;
						}
					}
				}
			} else if (horizonDirected) {
				if (!reverse) {
					// Example for a 2 by 3 table with no selection: from (0,2) the next cell is
					// (1,0). From (1,2) with wrap it is (0,0) and returned is set; without wrap
					// the iteration ends.
					if (column == maxColumn) {
						if (row == maxRow) {
							if (!wrap) {
								return false;
							}
							if (returned) {
								return false;
							}
							returned = true;
							row = minRow;
						} else {
							row++;
						}
						column = minColumn;
					} else {
						column++;
					}
				} else if (column == minColumn) {
					if (row == minRow) {
						if (!wrap) {
							return false;
						}
						if (returned) {
							return false;
						}
						returned = true;
						row = maxRow;
					} else {
						row--;
					}
					column = maxColumn;
				} else {
					column--;
				}
			} else if (!reverse) {
				if (row == maxRow) {
					if (column == maxColumn) {
						if (!wrap) {
							return false;
						}
						if (returned) {
							return false;
						}
						returned = true;
						column = minColumn;
					} else {
						column++;
					}
					row = minRow;
				} else {
					row++;
				}
			} else if (row == minRow) {
				if (column == minColumn) {
					if (!wrap) {
						return false;
					}
					if (returned) {
						return false;
					}
					returned = true;
					column = maxColumn;
				} else {
					column--;
				}
				row = maxRow;
			} else {
				row--;
			}

			// 折り返した後、走査順で開始位置を過ぎたら終わり
			int outerOffset = horizonDirected ? row - startRow : column - startColumn;
			int innerOffset = horizonDirected ? column - startColumn : row - startRow;
			if (returned && (reverse ? (outerOffset < 0 || outerOffset == 0 && innerOffset < 0) : (outerOffset > 0 || outerOffset == 0 && innerOffset > 0))) {
				return false;
			}
			return true;
		}

		@Override
		public String toString() {
			return row + "," + column;
		}
	}

	/**
	 * Returns a keyword only while a cell is being edited. Text selected in the cell value pane
	 * wins; an empty editor value gives an empty string; otherwise the editor's selected text is
	 * used. Outside editing the result is null.
	 */
	@Override
	public String getKeyword() {
		if (isEditing()) {
			stopCellEditing();
			String text = this.csvEditorTable.cellValueView.getTextPane().getSelectedText();
			if (!StringUtil.isEmpty(text)) {
				return text;
			}
			TableCellEditor editor = getDefaultEditor(Object.class);
			Object editorValue = editor.getCellEditorValue();
			if (editorValue == null || editorValue.toString().length() == 0) {
				return "";
			}
			if (editor instanceof DataTableStringCellEditor) {
				DataTableStringCellEditor deditor = (DataTableStringCellEditor) editor;
				return deditor.getSelectedText();
			}
		}
		return null;
	}

	@Override
	public void removeMark() {
		this.highlighting = false;
		repaint();
	}

	@Override
	public int replace(FindInfo findInfo) {
		return replace(findInfo, false);
	}

	/**
	 * @return 0: nothing replaced, 1: replaced and next match selected, 2: replaced and no further match
	 */
	public int replace(FindInfo findInfo, boolean startsFromFirst) {
		// Unlike search, the start cell is not skipped, so a match in the focused cell is replaced
		// first. The walk then continues to the next match and selects it, returning 1, or returns
		// 2 when no match follows. An invalid keyword throws IgnorableException instead of
		// returning.
		stopCellEditing();
		if (!validate(findInfo)) {
			throw new IgnorableException();
		}

		boolean inSelectedCell = findInfo.getInSelectedCell() && !isSingleCellSelected();
		CellIterater itr = new CellIterater(inSelectedCell, findInfo.getWrapSerch(), false,
				findInfo.getDirection() == FindInfo.DIRECTION_H, startsFromFirst ? STARTS_FROM_FIRST : STARTS_FROM_CURRENT);
		Finder finder = findInfo.getFinder();
		boolean replaced = false;
		boolean found = false;
		do {
			Object val = getValueAt(itr.row, itr.column);
			if (val != null) {
				if (finder.matches(val.toString())) {
					if (replaced) {
						if (inSelectedCell) {
							changeSelection(itr.row, itr.column, true, true);
						} else {
							changeSelection(itr.row, itr.column, false, false);
						}
						found = true;
						break;
					}
					setValueAt(finder.replace(val.toString()), itr.row, itr.column);
					replaced = true;
				}
			}
		} while (itr.next());

		this.highlighting = findInfo.getHighlight();
		repaint();

		if (replaced && !found) {
			return 2;
		}
		return replaced ? 1 : 0;
	}

	@Override
	public int replaceAll(FindInfo findInfo) {
		// Replaces the value of every matching cell in the table or multi-cell selection, from the
		// first cell and without wrap, as one undo group. When nothing matched, the group is
		// closed without recording, so no empty undo step appears. Returns the number of cells
		// changed and refreshes the value view.
		stopCellEditing();
		if (!validate(findInfo)) {
			throw new IgnorableException();
		}

		boolean inSelectedCell = findInfo.getInSelectedCell() && !isSingleCellSelected();
		CellIterater itr = new CellIterater(inSelectedCell, false, false,
				findInfo.getDirection() == FindInfo.DIRECTION_H, STARTS_FROM_FIRST);
		Finder finder = findInfo.getFinder();
		int replaced = 0;
		this.editManager.startMultiCellEdit();
		do {
			Object val = getValueAt(itr.row, itr.column);
			if (val != null) {
				if (finder.matches(val.toString())) {
					setValueAt(finder.replace(val.toString()), itr.row, itr.column);
					replaced++;
				}
			}
		} while (itr.next());

		if (replaced == 0) {
			this.editManager.stopMultiCellEditWithoutPut();
		} else {
			this.editManager.stopMultiCellEdit();
		}

		this.highlighting = findInfo.getHighlight();
		repaint();
		this.csvEditorTable.cellValueView.setValueView();
		return replaced;
	}

	public EditManager getEditManager() {
		return editManager;
	}

	@Override
	public void eraseHighlight() {
		this.highlighting = false;
		repaint();
	}

	/**
	 * Per-row cell count from the model, as opposed to the table-wide getColumnCount().
	 */
	public int getColumnCount(int row) {
		return this.dataTableModel.getColumnCount(row);
	}

	/**
	 * The event's source becomes this table before the named action runs; a name missing from the
	 * action map throws NullPointerException.
	 */
	public void fireActionPerformed(String name, ActionEvent e) {
		e.setSource(this);
		ActionMap actionMap = getActionMap();
		actionMap.get(name).actionPerformed(e);
	}

	/**
	 * Calls handler in row-major order for selected cells within the clamped bounds. When
	 * isSelectedAdditionaly is false, every cell in the bounding box is passed without a per-cell
	 * check; otherwise each cell is tested. An empty selection gives a negative maximum and no
	 * calls.
	 */
	public void processSelectedCells(CellProcessor handler) {
		final int minR = Math.max(0, selectionSupport.getMinRowSelectionIndex());
		final int maxR = Math.min(getRowCount() - 1, selectionSupport.getMaxRowSelectionIndex());
		final int minC = Math.max(0, selectionSupport.getMinColumnSelectionIndex());
		final int maxC = Math.min(getColumnCount() - 1, selectionSupport.getMaxColumnSelectionIndex());

		if (selectionSupport.isSelectedAdditionaly()) {
			for (int r = minR; r <= maxR; r++) {
				for (int c = minC; c <= maxC; c++) {
					if (selectionSupport.isCellSelected(r, c)) {
						handler.process(r, c, this);
					}
				}
			}
		} else {
			for (int r = minR; r <= maxR; r++) {
				for (int c = minC; c <= maxC; c++) {
					handler.process(r, c, this);
				}
			}
		}
	}

	/**
	 * Every cell in row-major order, NODATA cells included.
	 */
	public void processAllCell(CellProcessor handler) {

		final int maxR = getRowCount();
		final int maxC = getColumnCount();

		for (int r = 0; r < maxR; r++) {
			for (int c = 0; c < maxC; c++) {
				handler.process(r, c, this);
			}
		}
	}

	/**
	 * Same scheme as processSelectedCells, applied to column indices.
	 */
	public void processSelectedColumn(ListSelectionHandler handler) {
		final int min = Math.max(0, selectionSupport.getMinColumnSelectionIndex());
		final int max = Math.min(getColumnCount() - 1, selectionSupport.getMaxColumnSelectionIndex());
		if (selectionSupport.isSelectedAdditionaly()) {
			for (int i = min; i <= max; i++) {
				if (selectionSupport.isColumnSelected(i)) {
					handler.handle(i);
				}
			}
		} else {
			for (int i = min; i <= max; i++) {
				handler.handle(i);
			}
		}
	}

	public void processSelectedRow(ListSelectionHandler handler) {
		final int min = Math.max(0, selectionSupport.getMinRowSelectionIndex());
		final int max = Math.min(getRowCount() - 1, selectionSupport.getMaxRowSelectionIndex());
		if (selectionSupport.isSelectedAdditionaly()) {
			for (int i = min; i <= max; i++) {
				if (selectionSupport.isRowSelected(i)) {
					handler.handle(i);
				}
			}
		} else {
			for (int i = min; i <= max; i++) {
				handler.handle(i);
			}
		}
	}

	/**
	 * Reports selected rows as runs of consecutive indices. With reverse true the runs come top to
	 * bottom, otherwise bottom to top. Example: rows 1, 2 and 5 selected with reverse false give
	 * (5,5) and then (1,2). Without additional selections one interval covers min to max; -100
	 * marks that no run is open.
	 */
	public void processSelectedRowInterval(ListSelectionIntervalHandler handler, boolean reverse) {
		final int min = Math.max(0, selectionSupport.getMinRowSelectionIndex());
		final int max = Math.min(getRowCount() - 1, selectionSupport.getMaxRowSelectionIndex());
		if (selectionSupport.isSelectedAdditionaly()) {
			int runOpenedAt = -100;
			boolean seq = false;
			if (reverse) {
				for (int i = min; i <= max; i++) {
					if (selectionSupport.isRowSelected(i)) {
						if (!seq) {
							runOpenedAt = i;
							seq = true;
						}
					} else {
						if (seq) {
							handler.handle(runOpenedAt, i - 1);
							runOpenedAt = -100;
							seq = false;
						}
					}
				}
				if (seq) {
					handler.handle(runOpenedAt, max);
				}
			} else {
				for (int i = max; min <= i; i--) {
					if (selectionSupport.isRowSelected(i)) {
						if (!seq) {
							runOpenedAt = i;
							seq = true;
						}
					} else {
						if (seq) {
							handler.handle(i + 1, runOpenedAt);
							runOpenedAt = -100;
							seq = false;
						}
					}
				}
				if (seq) {
					handler.handle(min, runOpenedAt);
				}
			}
		} else {
			handler.handle(min, max);
		}
	}

	public void setFirstLineAsHeader(boolean b) {
		this.dataTableModel.setAutoCreateHeaderName(!b);

		this.csvEditorTable.rowHeaderTable.revalidate();
		changeSelection(0, 0, false, false);
		this.csvEditorTable.clearAllHeaderSelections();
		this.editManager.clear();

	}

	/**
	 * Selection and focus are kept across the rename, and the old and new names are recorded as a
	 * HeaderEdit.
	 */
	public void setColumnName(int idx, String name) {
		memorizeSelection();
		memorizeFocus();
		String old = this.dataTableModel.getColumnName(idx);
		this.dataTableModel.setColumnName(idx, name);
		restoreSelection();
		restoreFocus();

		this.editManager.put(new HeaderEdit(old, name, idx));
	}

	public String[] getColumnNames() {
		String[] ret = new String[getColumnCount()];
		Enumeration<TableColumn> columns = getColumnModel().getColumns();
		int idx = 0;
		while (columns.hasMoreElements()) {
			TableColumn col = columns.nextElement();
			ret[idx] = ObjectUtil.toString(col.getHeaderValue());
			idx++;
		}
		return ret;
	}

	/**
	 * The old list is recorded before the swap, and the current column identifiers stay with the
	 * new list.
	 */
	public void setDataList(TynList taeyeonList) {
		TynList before = this.dataTableModel.getDataList();
		this.editManager.put(new ChangeModelEdit(before, taeyeonList));

		List columnIdentifiers = this.dataTableModel.getColumnIdentifiers();
		this.dataTableModel.setDataList(taeyeonList, columnIdentifiers);
	}

	public DataTableSelectionSupport getSelectionSupport() {
		return selectionSupport;
	}

	@Override
	public boolean isSelected(int row, int column) {
		return selectionSupport.isCellSelected(row, column);
	}

	/**
	 * The change runs inside a selectionSupport transaction with the target cell as parameters, so
	 * the support receives that cell along with the row and column model updates.
	 */
	@Override
	public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
		this.selectionSupport.startTransaction();
		this.selectionSupport.setParams(rowIndex, columnIndex);
		super.changeSelection(rowIndex, columnIndex, toggle, extend);
		this.selectionSupport.stopTransaction();
	}

	/**
	 * Walks from the smallest to the largest selected row, clamped to the last row, and keeps the
	 * rows that selectionSupport reports as selected. No selection gives an empty array.
	 */
	@Override
	public int[] getSelectedRows() {
		int iMin = selectionSupport.getMinRowSelectionIndex();
		int iMax = selectionSupport.getMaxRowSelectionIndex();

		if ((iMin == -1) || (iMax == -1)) {
			return new int[0];
		}
		iMax = Math.min(iMax, getRowCount() - 1);
		final int[] rvTmp = new int[1 + (iMax - iMin)];
		int n = 0;
		for (int i = iMin; i <= iMax; i++) {
			if (selectionSupport.isRowSelected(i)) {
				rvTmp[n++] = i;
			}
		}
		int[] rv = new int[n];
		System.arraycopy(rvTmp, 0, rv, 0, n);
		return rv;
	}


	/**
	 * Without additional selections the range is one block, so the count is max - min + 1;
	 * otherwise each row is tested.
	 */
	@Override
	public int getSelectedRowCount() {
		final int min = Math.max(0, selectionSupport.getMinRowSelectionIndex());
		final int max = Math.min(getRowCount() - 1, selectionSupport.getMaxRowSelectionIndex());

		if (selectionSupport.isSelectedAdditionaly()) {
			int ret = 0;
			for (int i = min; i <= max; i++) {
				if (selectionSupport.isRowSelected(i)) {
					ret++;
				}
			}
			return ret;
		} else {
			if (max < min) {
				return 0;
			}
			return max - min + 1;
		}
	}

	@Override
	public int getSelectedColumnCount() {
		final int min = Math.max(0, selectionSupport.getMinColumnSelectionIndex());
		final int max = Math.min(getColumnCount() - 1, selectionSupport.getMaxColumnSelectionIndex());

		if (selectionSupport.isSelectedAdditionaly()) {
			int ret = 0;
			for (int i = min; i <= max; i++) {
				if (selectionSupport.isColumnSelected(i)) {
					ret++;
				}
			}
			return ret;
		} else {
			if (max < min) {
				return 0;
			}
			return max - min + 1;
		}
	}

	@Override
	public boolean isRowSelected(int row) {
		return selectionSupport.isRowSelected(row);
	}

	@Override
	public boolean isColumnSelected(int column) {
		return selectionSupport.isColumnSelected(column);
	}

	@Override
	public boolean isCellSelected(int row, int column) {
		return selectionSupport.isCellSelected(row, column);
	}

	/**
	 * After the import, both selection models are kept non-empty. With nothing selected, index 0
	 * is added; when the selection starts beyond the end, the last index is added. For columns, a
	 * selection starting on the last column also adds that column.
	 */
	public void importSelection(DataTableSelectionContainer selectionContainer) {
		selectionSupport.importSelection(selectionContainer);

		ListSelectionModel selModel = getSelectionModel();
		int mx = getRowCount() - 1;
		if (selModel.getMaxSelectionIndex() < 0) {
			selModel.addSelectionInterval(0, 0);
		} else if (mx < selModel.getMinSelectionIndex()) {
			selModel.addSelectionInterval(mx, mx);
		}

		selModel = getColumnModel().getSelectionModel();
		mx = getColumnCount() - 1;
		if (selModel.getMaxSelectionIndex() < 0) {
			selModel.addSelectionInterval(0, 0);
		} else if (mx <= selModel.getMinSelectionIndex()) {
			selModel.addSelectionInterval(mx, mx);
		}
	}

	public DataTableSelectionContainer exportSelection() {
		return selectionSupport.exportSelection();
	}

	/**
	 * Selects every row without scrolling: autoscroll is off while the interval is set, and the
	 * lead is put on the top visible row so the view stays where it is.
	 */
	public void selectEntireRow() {
		setAutoscrolls(false);
		stopCellEditing();
		ListSelectionModel sm = getSelectionModel();
		Rectangle rect = getVisibleRect();
		Point p = new Point(rect.x, rect.y);
		int row = rowAtPoint(p);
		sm.setSelectionInterval(getRowCount() - 1, 0);
		if (row >= 0) {
			sm.setLeadSelectionIndex(row);
		}
		setAutoscrolls(true);
	}

	public void selectEntireColumn() {
		setAutoscrolls(false);
		stopCellEditing();
		ListSelectionModel sm = getColumnModel().getSelectionModel();
		Rectangle rect = getVisibleRect();
		Point p = new Point(rect.x, rect.y);
		int column = columnAtPoint(p);
		sm.setSelectionInterval(getColumnCount() - 1, 0);
		if (column >= 0) {
			sm.setLeadSelectionIndex(column);
		}
		setAutoscrolls(true);
	}

	/**
	 * The smallest selected row when it lies inside the table, otherwise -1.
	 */
	@Override
	public int getSelectedRow() {
		int r = this.selectionSupport.getMinRowSelectionIndex();
		if (r >= 0 && getRowCount() > r) {
			return r;
		} else {
			return -1;
		}
	}

	@Override
	public int getSelectedColumn() {
		int c = this.selectionSupport.getMinColumnSelectionIndex();
		if (c >= 0 && getColumnCount() > c) {
			return c;
		} else {
			return -1;
		}
	}

	/**
	 * Clamps both ranges with adjustIndex, then sets or adds them inside a selectionSupport
	 * transaction whose parameters are row1 and column1.
	 */
	public void select(int row0, int row1, int column0, int column1, boolean addToSelection) {
		ListSelectionModel rsm = getSelectionModel();
		ListSelectionModel csm = getColumnModel().getSelectionModel();

		int[] adjusted;

		adjusted = adjustIndex(row0, row1, getRowCount() - 1);
		row0 = adjusted[0];
		row1 = adjusted[1];

		adjusted = adjustIndex(column0, column1, getColumnCount() - 1);
		column0 = adjusted[0];
		column1 = adjusted[1];

		this.selectionSupport.startTransaction();
		this.selectionSupport.setParams(row1, column1);
		if (addToSelection) {
			rsm.addSelectionInterval(row0, row1);
			csm.addSelectionInterval(column0, column1);
		} else {
			rsm.setSelectionInterval(row0, row1);
			csm.setSelectionInterval(column0, column1);
		}
		this.selectionSupport.stopTransaction();

	}

	/**
	 * Clamps a range to 0..l and keeps its direction. Examples with l = 9: (12, 3) gives (9, 3);
	 * (-5, -1) gives (0, 0); (11, 15) gives (9, 9); (-2, 4) gives (0, 4).
	 */
	private int[] adjustIndex(int i0, int i1, int l) {
		boolean asc = i0 <= i1;
		int min = Math.min(i0, i1);
		int max = Math.max(i0, i1);
		i0 = min;
		i1 = max;
		if (max < 0) {
			i0 = i1 = 0;
		} else if (l < min) {
			i0 = i1 = l;
		} else {
			if (min < 0) {
				i0 = 0;
			}
			if (l < max) {
				i1 = l;
			}
		}

		return asc ? new int[] {i0, i1} : new int[] {i1, i0};
	}


	/**
	 * A SortQuery records its own SortEdit inside execute, so here it is only run. Any other query
	 * is run, repainted and recorded here, and must be a TynList.TynSortQuery, or the cast throws
	 * ClassCastException.
	 */
	public void sort(ISortQuery sortQuery) {
		if (sortQuery instanceof SortQuery) {
			sortQuery.execute();
		} else {
			int[] indexes = sortQuery.execute();
			repaint();
			getEditManager().put(new SortEdit((TynList.TynSortQuery)sortQuery, indexes));
		}
	}

	public ISortQuery sortQuery() {
		return new SortQuery();
	}

	/**
	 * Sorts the current data list. execute repaints and records the index array returned by the
	 * sort, together with this query, in a SortEdit for undo.
	 */
	public class SortQuery extends TynList.TynSortQuery {
		public SortQuery() {
			super(DataTable.this.dataTableModel.getDataList());
		}
		@Override
		public int[] execute() {
			int[] ret = super.execute();
			DataTable.this.repaint();
			DataTable.this.getEditManager().put(new SortEdit(this, ret));
			return ret;
		}
	}

	/**
	 * Columns selected in the given row, between the selection's min and max column index; the
	 * bounds are not clamped to the column count.
	 */
	public int[] getSelectedColumns(int row) {
		final int iMin = selectionSupport.getMinColumnSelectionIndex();
		final int iMax = selectionSupport.getMaxColumnSelectionIndex();

		if ( (iMin == -1) || (iMax == -1) ) {
			return new int[0];
		}
		final int[] rvTmp = new int[1+ (iMax - iMin)];
		int n = 0;
		for(int i = iMin; i <= iMax; i++) {
			if (selectionSupport.isCellSelected(row, i)) {
				rvTmp[n++] = i;
			}
		}
		int[] rv = new int[n];
		System.arraycopy(rvTmp, 0, rv, 0, n);
		return rv;
	}

	public int[] getSelectedRows(int column) {
		final int iMin = selectionSupport.getMinRowSelectionIndex();
		final int iMax = selectionSupport.getMaxRowSelectionIndex();

		if ( (iMin == -1) || (iMax == -1) ) {
			return new int[0];
		}
		final int[] rvTmp = new int[1+ (iMax - iMin)];
		int n = 0;
		for(int i = iMin; i <= iMax; i++) {
			if (selectionSupport.isCellSelected(i, column)) {
				rvTmp[n++] = i;
			}
		}
		int[] rv = new int[n];
		System.arraycopy(rvTmp, 0, rv, 0, n);
		return rv;
	}

	/**
	 * Builds one InsertCellToColumnEdit per selected row when direction is 1, otherwise one
	 * InsertCellToRowEdit per selected column. All edits are built first, so a row or column whose
	 * selection is not one contiguous span throws AppException before the table changes. The table
	 * is then grown if needed and every edit runs in one undo group. Example: a row selected over
	 * columns 2 to 4 gives a span of three; without truncate three columns are added, with
	 * truncate that row's last three cells are saved in the edit instead.
	 */
	public void insertCell(int direction, final boolean truncate, final boolean repairSelection) {
		if (isEditing()) {
			return;
		}

		if (repairSelection) {
			memorizeFocus();
			memorizeSelection();
		}
		final boolean isIgnore = this.editManager.isIgnore();

		final List<InsertOrDeleteCellEdit> edits = new ArrayList<InsertOrDeleteCellEdit>();

		// Widest span seen, which becomes the number of rows or columns to add; it stays 0 under
		// truncate. It is held in an IntWrapper so the anonymous handlers can raise it.
		final IntWrapper mustBeAdded = new IntWrapper(0);
		if (direction == 1) {
			final int minIdx = getSelectedColumn();
			final int maxIdx = Math.min(selectionSupport.getMaxColumnSelectionIndex(), getColumnCount() - 1);

			if (maxIdx < 0) {
				throw new IgnorableException();
			}
			processSelectedRow(new ListSelectionHandler() {
				@Override
				public void handle(int row) {
					int[] span = getRowSelectedSpan(row, minIdx, maxIdx);
					if (span == null) throw new AppException(AppProperties.get("msg.warn.mustBeSequencialSelection", "\u633f\u5165"));
					int columns = span[1] - span[0] + 1;
					Object[] truncated = null;
					if (truncate) {
						truncated = getLastConlumns(row, columns);
					} else if (mustBeAdded.val < columns) {
						mustBeAdded.val = columns;
					}
					edits.add(new InsertCellToColumnEdit(row, span[0], columns, truncated));
				}
			});
		} else {
			final int minIdx = getSelectedRow();
			final int maxIdx = Math.min(selectionSupport.getMaxRowSelectionIndex(), getRowCount() - 1);

			if (maxIdx < 0) {
				throw new IgnorableException();
			}

			processSelectedColumn(new ListSelectionHandler() {
				@Override
				public void handle(int column) {
					int[] span = getColumnSelectedSpan(column, minIdx, maxIdx);
					if (span == null) throw new AppException(AppProperties.get("msg.warn.mustBeSequencialSelection", "\u633f\u5165"));
					int rows = span[1] - span[0] + 1;
					Object[] truncated = null;
					if (truncate) {
						truncated = getLastRows(column, rows);
					} else if (mustBeAdded.val < rows) {
						mustBeAdded.val = rows;
					}
					edits.add(new InsertCellToRowEdit(span[0], column, rows, truncated));
				}
			});
		}
		if (!isIgnore) {
			this.editManager.startMultiCellEdit();
		}

		if (mustBeAdded.val > 0) {
			if (direction == 1) {
				addColumn(mustBeAdded.val, false);
			} else {
				addRow(mustBeAdded.val);
			}
		}

		for (InsertOrDeleteCellEdit edit : edits) {
			edit.executeEdit(this);
			if (!isIgnore) {
				this.editManager.put(edit);
			}
		}

		if (repairSelection) {
			restoreSelection();
			restoreFocus();
		}
		if (!isIgnore) {
			this.editManager.stopMultiCellEdit();
		}
		requestFocusInWindow();
	}

	/**
	 * Builds one DeleteCellToColumnEdit per selected row when direction is 1, otherwise one
	 * DeleteCellToRowEdit per selected column, and runs them in one undo group. Each edit stores
	 * the raw model values of its span, NODATA included. As in insertCell, a span that is not
	 * contiguous throws AppException before the table changes.
	 */
	public void deleteCell(int direction, boolean repairSelection) {
		if (isEditing()) {
			return;
		}

		if (repairSelection) {
			memorizeFocus();
			memorizeSelection();
		}

		final boolean isIgnore = this.editManager.isIgnore();

		final List<InsertOrDeleteCellEdit> edits = new ArrayList<InsertOrDeleteCellEdit>();

		if (direction == 1) {
			final int minIdx = getSelectedColumn();
			final int maxIdx = Math.min(selectionSupport.getMaxColumnSelectionIndex(), getColumnCount() - 1);
			if (maxIdx < 0) {
				throw new IgnorableException();
			}

			processSelectedRow(new ListSelectionHandler() {
				@Override
				public void handle(int row) {
					int[] span = getRowSelectedSpan(row, minIdx, maxIdx);
					if (span == null) throw new AppException(AppProperties.get("msg.warn.mustBeSequencialSelection", "\u524a\u9664"));
					int columns = span[1] - span[0] + 1;
					Object[] trunc = new Object[columns];
					for (int i = 0; i < columns; i++) {
						trunc[i] = dataTableModel.getValueAt(row, span[0] + i);
					}
					edits.add(new DeleteCellToColumnEdit(row, span[0], columns, trunc));
				}
			});
		} else {
			final int minIdx = getSelectedRow();
			final int maxIdx = Math.min(selectionSupport.getMaxRowSelectionIndex(), getRowCount() - 1);

			if (maxIdx < 0) {
				throw new IgnorableException();
			}

			processSelectedColumn(new ListSelectionHandler() {
				@Override
				public void handle(int column) {
					int[] span = getColumnSelectedSpan(column, minIdx, maxIdx);
					if (span == null) throw new AppException(AppProperties.get("msg.warn.mustBeSequencialSelection", "\u524a\u9664"));
					int rows = span[1] - span[0] + 1;
					Object[] trunc = new Object[rows];
					for (int i = 0; i < rows; i++) {
						trunc[i] = dataTableModel.getValueAt(span[0] + i, column);
					}
					edits.add(new DeleteCellToRowEdit(span[0], column, rows, trunc));
				}
			});
		}

		if (!isIgnore) {
			this.editManager.startMultiCellEdit();
		}

		for (InsertOrDeleteCellEdit edit : edits) {
			edit.executeEdit(this);
			if (!isIgnore) {
				this.editManager.put(edit);
			}
		}

		if (repairSelection) {
			restoreSelection();
			restoreFocus();
		}

		if (!isIgnore) {
			this.editManager.stopMultiCellEdit();
		}
		requestFocusInWindow();

	}

	/**
	 * Returns the first and last selected columns of row between min and max when they form one
	 * unbroken run, else null. Example: 2, 3 and 4 give (2, 4); 2 and 4 give null, and so does a
	 * row with no selected cell.
	 */
	private int[] getRowSelectedSpan(int row, int min, int max) {
		int start = -1;
		int end = -1;
		for (int i = min; i <= max; i++) {
			if (this.selectionSupport.isCellSelected(row, i)) {
				if (start == -1) {
					start = i;
					end = i;
				} else {
					if (end == i - 1) {
						end = i;
					} else {
						return null;
					}
				}
			}
		}
		if (start == -1 || end == -1) return null;
		return new int[] {start, end};
	}

	private int[] getColumnSelectedSpan(int column, int min, int max) {
		int start = -1;
		int end = -1;
		for (int i = min; i <= max; i++) {
			if (this.selectionSupport.isCellSelected(i, column)) {
				if (start == -1) {
					start = i;
					end = i;
				} else {
					if (end == i - 1) {
						end = i;
					} else {
						return null;
					}
				}
			}
		}
		if (start == -1 || end == -1) return null;
		return new int[] {start, end};
	}

	/**
	 * Values of the row's last num cells, counted from the table's column count, with NODATA for
	 * cells that read as null. Example: six columns and num 2 read columns 4 and 5.
	 */
	private Object[] getLastConlumns(int row, int num) {
		Object[] ret = new Object[num];
		int colCount = getColumnCount();
		for (int i = num - 1; i >= 0; i--) {
			Object o = getValueAt(row, colCount - num + i);
			ret[i] = (o == null) ? SystemConstants.NODATA : o;
		}
		return ret;
	}

	private Object[] getLastRows(int column, int num) {
		Object[] ret = new Object[num];
		int rowCount = getRowCount();
		for (int i = num - 1; i >= 0; i--) {
			Object o = getValueAt(rowCount - num + i, column);
			ret[i] = (o == null) ? SystemConstants.NODATA : o;
		}
		return ret;
	}

	// estimates the average cell value length from a few random samples
	private float getAvarageCellValueLength() {
		// Always samples seven cells and divides by seven; NODATA and null cells add 0 to the
		// total. nextInt(maxR) draws from 0 to maxR - 1, and a table with one row or one column
		// uses index 0 for it. Example: sampled lengths summing to 21 give 3.0.
		int len = 0;
		int cellNum = 0;
		int maxR = getRowCount() - 1;
		int maxC = getColumnCount() - 1;
		while (cellNum < 7) {
			int row = maxR == 0 ? 0 : C001Global.random.nextInt(maxR);
			int col = maxC == 0 ? 0 : C001Global.random.nextInt(maxC);
			Object val = this.dataTableModel.getValueAt(row, col);
			if (val != null && val != SystemConstants.NODATA) {
				len += val.toString().length();
			}
			cellNum++;
		}
		return ((float) len) / cellNum;
	}

}
