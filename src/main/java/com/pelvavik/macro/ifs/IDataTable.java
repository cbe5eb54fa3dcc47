/*
 * Contract for driving a table from a macro: moving and extending the selection, plain and CSV
 * clipboard, in-cell editing through Editor, per-cell work through CellProcessor, undo and redo,
 * inserting or deleting rows, columns and cells, fill, sorting through ISortQuery, column widths,
 * cell values and format settings held in Property.
 */
package com.pelvavik.macro.ifs;

public interface IDataTable {

    //カーソル移動系


    public void right();
    public void left();
    public void up();
    public void down();

    /**
     * Each direction comes in four forms: plain, with an extend flag, with a repeat count, and
     * with both.
     */
    public void right(boolean extend);
    public void left(boolean extend);
    public void up(boolean extend);
    public void down(boolean extend);

    public void right(int count);
    public void left(int count);
    public void up(int count);
    public void down(int count);

    public void right(int count, boolean extend);
    public void left(int count, boolean extend);
    public void up(int count, boolean extend);
    public void down(int count, boolean extend);


    public void copy();
    public void paste();
    public void cut();

    /**
     * CSV variants of copy and paste, separate from the plain clipboard operations above.
     */
    public void copyAsCsv();
    public void pasteAsCsv();

    //選択系

    public void selectEntireRow();
    public void selectEntireColumn();

    /**
     * select and selectRange take explicit row and column indexes; their extend overloads add the
     * choice of extending the current selection.
     */
    public void select(int rowIndex, int columnIndex);
    public void select(int rowIndex, int columnIndex, boolean extend);

    public void selectRange(int firstRow, int firstColumn, int lastRow, int lastColumn);
    public void selectRange(int firstRow, int firstColumn, int lastRow, int lastColumn, boolean extend);
    public void selectAll();
    public void selectNextColumn(boolean extend);
    public void selectNextRow(boolean extend);
    public void selectPrevColumn(boolean extend);
    public void selectPrevRow(boolean extend);
    public void selectNextColumn();
    public void selectNextRow();
    public void selectPrevColumn();
    public void selectPrevRow();
    public void selectFirstColumn(boolean extend);
    public void selectFirstRow(boolean extend);
    public void selectLastColumn(boolean extend);
    public void selectLastRow(boolean extend);
    public void selectFirstColumn();
    public void selectFirstRow();
    public void selectLastColumn();
    public void selectLastRow();

    /**
     * Edge-of-data moves, each offered with and without the extend flag.
     */
    public void selectNextEdgeOfRowData(boolean extend);

    public void selectNextEdgeOfColumnData(boolean extend);

    public void selectPrevEdgeOfRowData(boolean extend);

    public void selectPrevEdgeOfColumnData(boolean extend);

    public void selectNextEdgeOfRowData();

    public void selectNextEdgeOfColumnData();

    public void selectPrevEdgeOfRowData();

    public void selectPrevEdgeOfColumnData();

    public void selectNextColumnCell();
    public void selectNextRowCell();
    public void selectPrevColumnCell();
    public void selectPrevRowCell();

    /**
     * Starting an edit returns an Editor for caret and text operations inside the cell;
     * stopEditing and cancelEditing end the edit.
     */
    public Editor startEditing(boolean selectAll);
    public Editor startEditing();
    public void stopEditing();
    public void cancelEditing();
    public boolean isEditing();

    public void del();
    public void remove();

    public void repaire();

    /**
     * Hand cells to a CellProcessor, which receives a row, a column and a DataTable; one covers
     * the selection, the other every cell.
     */
    public void processSelectedCell(CellProcessor processor);
    public void processAllCell(CellProcessor processor);

    public boolean canUndo();
    public boolean canRedo();
    public void undo();
    public void redo();

    public void insertRow();
    public void insertColumn();
    public void deleteRow();
    public void deleteColumn();
    public void addRow();
    public void addColumn();
    public void addRow(int numberOfRows);
    public void addColumn(int numberOfColumns);

    public void insertCell();
    public void deleteCell();

    public void insertCell(String direction);
    public void insertCell(String direction, boolean update);
    public void deleteCell(String direction);

    public int getRowCount();
    public int getColumnCount();
    public int getFocusedRow();
    public int getFocusedColumn();
    public int[] getSelectedRows();
    public int[] getSelectedColumns();
    public int getSelectedCellCount();

    public boolean isSelected(int rowIndex, int columnIndex);

    /**
     * Fill in one of four fixed directions, or by a direction string through fill(String).
     */
    public void fillTopToBottom();
    public void fillBotomToTop();
    public void fillLeftToRight();
    public void fillRightToLeft();
    public void fill(String direction);
    public void fill();

    /**
     * Returns an ISortQuery on which orderBy calls build the sort and execute runs it.
     */
    public ISortQuery sortQuery();

    public void adjustColumnWidth();
    public void adjustColumnWidthToHeader();
    public void adjustColumnWidthToData();
    public void adjustColumnWidthToSelectedCell();

    /**
     * Value access without indexes or at an explicit row and column.
     */
    public void setValue(String value);
    public void setValue(String value, int row, int column);
    public String getValue();
    public String getValue(int row, int column);

    /**
     * Exchange the table's format settings as a Property.
     */
    public void setProperty(Property property);
    public Property getProperty();
}
