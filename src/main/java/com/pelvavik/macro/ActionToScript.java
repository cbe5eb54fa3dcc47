/*
 * Translates the name of an action the user ran into the text of a macro script call. Table
 * actions are looked up in MAP, keyed both by plain names such as copy and by the names ExAction
 * gives action classes. Cell-editor actions are looked up in MAP2, and actions of any other
 * component become a call named after the action itself. Some templates keep placeholders such as
 * #count#, #es# and #args#, which get returns unfilled.
 */
package com.pelvavik.macro;

import com.pelvavik.action.DataAddColumnAction;
import com.pelvavik.action.DataAddRowAction;
import com.pelvavik.action.DataDeleteColumnAction;
import com.pelvavik.action.DataDeleteRowAction;
import com.pelvavik.action.DataInsertColumnAction;
import com.pelvavik.action.DataInsertRowAction;
import com.pelvavik.action.EditAdjustAction;
import com.pelvavik.action.EditCopyAction;
import com.pelvavik.action.EditCutAction;
import com.pelvavik.action.EditDeleteAction;
import com.pelvavik.action.EditFillDownAction;
import com.pelvavik.action.EditFillLeftAction;
import com.pelvavik.action.EditFillRightAction;
import com.pelvavik.action.EditFillUpAction;
import com.pelvavik.action.EditPasteAction;
import com.pelvavik.action.EditRedoAction;
import com.pelvavik.action.EditRemoveAction;
import com.pelvavik.action.EditSelectAllAction;
import com.pelvavik.action.EditSelectColumnAction;
import com.pelvavik.action.EditSelectRowAction;
import com.pelvavik.action.EditUndoAction;
import com.pelvavik.action.ViewAdjustColumnWidthAction;
import com.pelvavik.action.ViewAdjustColumnWidthToDataAction;
import com.pelvavik.action.ViewAdjustColumnWidthToHeaderAction;
import com.pelvavik.action.ViewAdjustColumnWidthToSelectedCellsAction;
import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.util.StringUtil;
import com.pelvavik.view.csvtable.DataTable;
import com.pelvavik.view.csvtable.DataTableStringCellEditor;
import com.pelvavik.view.csvtable.action.ExtendSelectNextEdgeOfColumnDataAction;
import com.pelvavik.view.csvtable.action.ExtendSelectNextEdgeOfRowDataAction;
import com.pelvavik.view.csvtable.action.ExtendSelectPreviousEdgeOfColumnDataAction;
import com.pelvavik.view.csvtable.action.ExtendSelectPreviousEdgeOfRowDataAction;
import com.pelvavik.view.csvtable.action.SelectNextEdgeOfColumnDataAction;
import com.pelvavik.view.csvtable.action.SelectNextEdgeOfRowDataAction;
import com.pelvavik.view.csvtable.action.SelectPreviousEdgeOfColumnDataAction;
import com.pelvavik.view.csvtable.action.SelectPreviousEdgeOfRowDataAction;

import java.util.HashMap;
import java.util.Map;

public class ActionToScript {

    /**
     * Script templates for the data table, built once in the static block below; a later put with
     * an equal key replaces an earlier one.
     */
    private static final Map<String, String> MAP = new HashMap<String, String>();

    static {
        // These plain string keys cover the same four commands as the action-class keys below, so
        // either kind of name yields the same call.
        MAP.put("copy", "copy()");
        MAP.put("paste", "paste()");
        MAP.put("cut", "cut()");
        MAP.put("selectAll", "selectAll()");
        MAP.put(an(EditCopyAction.class), "copy()");
        MAP.put(an(EditPasteAction.class), "paste()");
        MAP.put(an(EditCutAction.class), "cut()");
        MAP.put(an(EditSelectAllAction.class), "selectAll()");
        MAP.put(an(EditSelectRowAction.class), "selectEntireRow();");
        MAP.put(an(EditSelectColumnAction.class), "selectEntireColumn()");


        // Next and previous column or row become right, down, left and up moves, with #count# and
        // #es# left in the text.
        MAP.put("selectNextColumn", "right(#count##es#)");
        MAP.put("selectNextRow", "down(#count##es#)");
        MAP.put("selectPreviousColumn", "left(#count##es#)");
        MAP.put("selectPreviousRow", "up(#count##es#)");

        // First and last column or row take only the #es# placeholder, with no count.
        MAP.put("selectFirstColumn", "selectFirstColumn(#es#)");
        MAP.put("selectFirstRow", "selectFirstRow(#es#)");

        MAP.put("selectLastColumn", "selectLastColumn(#es#)");
        MAP.put("selectLastRow", "selectLastRow(#es#)");

        // The extending variants of the edge moves pass true; the plain ones below take no
        // argument.
        MAP.put(an(ExtendSelectNextEdgeOfColumnDataAction.class), "selectNextEdgeOfColumnData(true)");
        MAP.put(an(ExtendSelectNextEdgeOfRowDataAction.class), "selectNextEdgeOfRowData(true)");
        MAP.put(an(ExtendSelectPreviousEdgeOfColumnDataAction.class), "selectPrevEdgeOfColumnData(true)");
        MAP.put(an(ExtendSelectPreviousEdgeOfRowDataAction.class), "selectPrevEdgeOfRowData(true)");

        MAP.put(an(SelectNextEdgeOfColumnDataAction.class), "selectNextEdgeOfColumnData()");
        MAP.put(an(SelectNextEdgeOfRowDataAction.class), "selectNextEdgeOfRowData()");
        MAP.put(an(SelectPreviousEdgeOfColumnDataAction.class), "selectPrevEdgeOfColumnData()");
        MAP.put(an(SelectPreviousEdgeOfRowDataAction.class), "selectPrevEdgeOfRowData()");

        // Cell-by-cell moves carry no placeholder at all.
        MAP.put("selectNextColumnCell", "selectNextColumnCell()");
        MAP.put("selectNextRowCell", "selectNextRowCell()");
        MAP.put("selectPreviousColumnCell", "selectPrevColumnCell()");
        MAP.put("selectPreviousRowCell", "selectPrevRowCell()");

        MAP.put(an(EditDeleteAction.class), "del()");
        MAP.put(an(EditRemoveAction.class), "remove()");
        MAP.put(an(EditAdjustAction.class), "repaire()");

        MAP.put(an(EditUndoAction.class), "undo()");
        MAP.put(an(EditRedoAction.class), "redo()");

        MAP.put(an(DataInsertRowAction.class), "insertRow()");
        MAP.put(an(DataInsertColumnAction.class), "insertColumn()");
        MAP.put(an(DataDeleteRowAction.class), "deleteRow()");
        MAP.put(an(DataDeleteColumnAction.class), "deleteColumn()");
        MAP.put(an(DataAddRowAction.class), "addRow()");
        MAP.put(an(DataAddColumnAction.class), "addColumn()");

        MAP.put(an(EditFillDownAction.class), "fillTopToBottom()"); 
        MAP.put(an(EditFillUpAction.class), "fillBotomToTop()");
        MAP.put(an(EditFillRightAction.class), "fillLeftToRight()");
        MAP.put(an(EditFillLeftAction.class), "fillRightToLeft()");

        MAP.put(an(ViewAdjustColumnWidthAction.class),
                "adjustColumnWidth()");
        MAP.put(an(ViewAdjustColumnWidthToHeaderAction.class),
                "adjustColumnWidthToHeader()");
        MAP.put(an(ViewAdjustColumnWidthToDataAction.class),
                "adjustColumnWidthToData()");
        MAP.put(an(ViewAdjustColumnWidthToSelectedCellsAction.class),
                "adjustColumnWidthToSelectedCell()");

        // End or abandon editing of the current cell; like copy above, these are keyed by plain
        // names.
        MAP.put("stopEditing", "stopEditing()");
        MAP.put("cancelEditing", "cancelEditing()");
    }

    /**
     * Templates for actions inside the table's string cell editor, keyed by hyphenated text-action
     * names.
     */
    private static final Map<String, String> MAP2 = new HashMap<String, String>();

    static {
        // Caret moves follow the table's pattern: forward and backward take a count and #es#,
        // while line and word moves take only #es#.
        MAP2.put("caret-forward", "caretForward(#count##es#)");
        MAP2.put("caret-backward", "caretBackward(#count##es#)");
        MAP2.put("caret-begin-line", "caretBegin(#es#)");
        MAP2.put("caret-end-line", "caretEnd(#es#)");
        MAP2.put("caret-previous-word", "caretPrevWord(#es#)");
        MAP2.put("caret-next-word", "caretNextWord(#es#)");

        // Clipboard, select-all and undo map to the same call text as the table's entries.
        MAP2.put("copy-to-clipboard", "copy()");
        MAP2.put("cut-to-clipboard", "cut()");

        MAP2.put("delete-previous", "deletePrevious()");
        MAP2.put("delete-next", "deleteNext()");
        MAP2.put("delete-previous-word", "deletePreviousWord()");
        MAP2.put("delete-next-word", "deleteNextWord()");

        MAP2.put("insert-break", "insertBreak()");
        MAP2.put("paste-from-clipboard", "paste()");
        MAP2.put("select-all", "selectAll()");
        MAP2.put("toggle-componentorientation", "toggleComponentorientation()");

        MAP2.put("undo", "undo()");
        MAP2.put("redo", "redo()");

        MAP2.put("unselect", "unselect()");

        // Typing becomes type with an #args# placeholder.
        MAP2.put("type", "type(#args#)");
    }

    /**
     * Key for an action class: the name that ExAction.getActionName returns for it.
     */
    private static String an(Class<?> c) {
        return ExAction.getActionName(c);
    }

    /**
     * Chooses the table by component class: DataTable or null go to MAP, and
     * DataTableStringCellEditor goes to MAP2. Both return null for an unknown name.
     */
    public static String get(Class<?> clazz, Object actionName) {

        if (clazz != DataTable.class && clazz != null) {
            if (clazz == DataTableStringCellEditor.class) {
                return MAP2.get(actionName);
            } else {
                // For any other component, the name is camelized on hyphens, its first letter is
                // lowered and () is appended; a null actionName throws here.
                String str = actionName.toString();
                
                str = StringUtil.camelize(str, "-");
                
                return StringUtil.decapitalize(str) + "()";
            }
        } else {
            return MAP.get(actionName);
        }
    }
}
