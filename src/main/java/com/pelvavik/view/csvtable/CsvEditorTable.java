/*
 * Wraps a DataTable in a scroll pane with a DataTableHeader above it and a RowHeaderTable on the
 * left, and exposes selection, insert and delete operations, most of which delegate to the table.
 * The row and column selection methods share one order of steps: stop editing, remember focus,
 * raise a selection-support flag, rewrite the selection models, restore focus, then lower the
 * flag. The clipboard insert methods parse the clipboard text as CSV into a list of records and
 * pass it to a single table insert. Each of those inserts is bracketed by startMultiCellEdit and
 * stopMultiCellEdit, and the stop call runs even when parsing or closing fails.
 */
package com.pelvavik.view.csvtable;

import com.pelvavik.common.exception.IORuntimeException;
import com.pelvavik.common.fw.collection.MjList;
import com.pelvavik.common.io.ExCSVReader;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.dialog.DeleteCellDialog;
import com.pelvavik.dialog.InsertCellDialog;
import com.pelvavik.model.TabTitle;
import com.pelvavik.model.CsvModel;
import com.pelvavik.view.CsvViewPanel;
import com.pelvavik.view.csvtable.release.ReleaseTarget;
import com.pelvavik.view.csvtable.selection.DataTableSelectionSupport;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class CsvEditorTable extends JScrollPane {

    private static final long serialVersionUID = 8405739926764994673L;

    /**
     * Package-private so CellValueEditorPanel can reach the table and its cell editor directly.
     */
    @ReleaseTarget
    DataTable dataTable;

    @ReleaseTarget
    RowHeaderTable rowHeaderTable;

    @ReleaseTarget
    DataTableHeader columnHeader;

    @ReleaseTarget
    public CellValueEditorPanel cellValueView;

    @ReleaseTarget
    public TabTitle tabTitle;

    @ReleaseTarget
    public CsvViewPanel csvViewPanel;

    public CsvEditorTable(TabTitle tabTitle, CsvViewPanel parent) {
        this.tabTitle = tabTitle;
        this.csvViewPanel = parent;
        init();
    }

    private void init() {
        setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_ALWAYS);
        setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_ALWAYS);
        setFocusable(false);

        dataTable = new DataTable(this);
        dataTable.setFillsViewportHeight(true);
        dataTable.setColumnSelectionAllowed(true);
        dataTable.setCellSelectionEnabled(true);
        dataTable.setRowSelectionAllowed(true);
        dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The default header is removed before the viewport is set, and columnHeader is attached
        // only after it has been built on the table's column model.
        dataTable.setTableHeader(null);
        dataTable.setBorder(null);
        setViewportView(dataTable);

        columnHeader = new DataTableHeader(dataTable.getColumnModel(), this);
        columnHeader.setReorderingAllowed(false);
        columnHeader.setEnabled(true);
        columnHeader.setDefaultRenderer(new SimpleTableHeaderCellRenderer(this));

        dataTable.setTableHeader(columnHeader);

        // The row header table is built on dataTable with a width of 48; its own header fills the
        // upper-left corner of the scroll pane.
        rowHeaderTable = new RowHeaderTable(dataTable, "\u3000", 48, this);
        setRowHeaderView(rowHeaderTable);
        setCorner(JScrollPane.UPPER_LEFT_CORNER, rowHeaderTable.getTableHeader());
        // The row header viewport takes the row header's width and the data table's full height.
        Dimension sz = new Dimension(rowHeaderTable.getPreferredSize().width,
            dataTable.getPreferredSize().height);
        getRowHeader().setPreferredSize(sz);
    }

    public DataTable getTable() {
        return dataTable;
    }

    public RowHeaderTable getRowHeaderTable() {
        return rowHeaderTable;
    }

    public void selectAllCellsAndHeaders() {
        selectAllCellsAndHeaders(false);
    }

    public void selectRow() {
        dataTable.stopCellEditing();

        DataTableSelectionSupport selectionSupport = dataTable.getSelectionSupport();
        // While the whole table is selected through the top-left corner, row selection is left
        // unchanged.
        if (selectionSupport.isLeftTopSelected()) return;

        dataTable.memorizeFocus();

        // The selected rows are captured here because clearSelection below erases them.
        int[] rows = dataTable.getSelectedRows();

        selectionSupport.setRowHeaderSelection(true);

        dataTable.clearSelection();
        dataTable.stopCellEditing();

        ListSelectionModel csm = dataTable.getColumnModel().getSelectionModel();
        // Every column is selected, so each chosen row is covered across its full width.
        csm.setSelectionInterval(dataTable.getColumnCount() - 1, 0);

        ListSelectionModel sm = dataTable.getSelectionSupport().getRowHeaderSelectionModel();
        // Each previously selected row is added separately, which keeps non-contiguous selections
        // such as rows 1 and 4 apart.
        for (int i : rows) {
            sm.addSelectionInterval(i, i);
        }
        // The flag is set again around restoreFocus and cleared afterwards, so it is always false
        // once this method returns.
        selectionSupport.setRowHeaderSelection(true);
        dataTable.restoreFocus();
        selectionSupport.setRowHeaderSelection(false);
        dataTable.requestFocusInWindow();
    }

    public void selectColumn() {
        dataTable.stopCellEditing();

        DataTableSelectionSupport selectionSupport = dataTable.getSelectionSupport();
        if (selectionSupport.isLeftTopSelected()) return;

        dataTable.memorizeFocus();

        // The selected columns are captured here because clearSelection below erases them.
        int[] cols = dataTable.getSelectedColumns();

        selectionSupport.setColumnHeaderSelection(true);

        dataTable.clearSelection();
        dataTable.stopCellEditing();

        ListSelectionModel rsm = dataTable.getSelectionModel();
        // Every row is selected, so each chosen column is covered over its full height.
        rsm.setSelectionInterval(dataTable.getRowCount() - 1, 0);

        ListSelectionModel sm = dataTable.getSelectionSupport().getColumnHeaderSelectionModel();
        for (int i : cols) {
            sm.addSelectionInterval(i, i);
        }
        // Mirrors selectRow: the column-header flag stays set through restoreFocus and is cleared
        // before focus is requested.
        selectionSupport.setColumnHeaderSelection(true);
        dataTable.restoreFocus();
        selectionSupport.setColumnHeaderSelection(false);
        dataTable.requestFocusInWindow();
    }

    /**
     * With focusToVisibleRect false, the cell focus before the call is remembered and restored;
     * with true, focus moves to the top-left visible cell, or stays unchanged if no cell is found
     * at that point.
     */
    public void selectAllCellsAndHeaders(boolean focusToVisibleRect) {
        // The top-left header flag is raised for the whole operation and lowered at the end.
        this.dataTable.getSelectionSupport().setLeftTopHeaderSelection(true);
        this.dataTable.stopCellEditing();

        if (!focusToVisibleRect) dataTable.memorizeFocus();

        this.dataTable.getSelectionSupport().setLeftTopSelected(true);
        // The table, column header and row header are each selected, so the headers show the full
        // selection too.
        this.dataTable.selectAll();
        this.columnHeader.selectAll();
        this.rowHeaderTable.selectAll();

        if (focusToVisibleRect) {
            Rectangle rect = this.dataTable.getVisibleRect();
            Point point = new Point(rect.x, rect.y);
            int column = dataTable.columnAtPoint(point);
            int row = dataTable.rowAtPoint(point);
            if (column >= 0 && row >= 0) {
                this.dataTable.setFocusOn(row, column);
            }
        } else {
            this.dataTable.restoreFocus();
        }

        this.dataTable.requestFocusInWindow();

        this.dataTable.getSelectionSupport().setLeftTopHeaderSelection(false);
    }

    /**
     * Clears only the whole-table flag and the two header selections; the cell selection is left
     * as it is.
     */
    public void clearAllHeaderSelections() {
        this.dataTable.getSelectionSupport().setLeftTopSelected(false);
        this.columnHeader.getSelectionModel().clearSelection();
        this.rowHeaderTable.clearSelection();
    }

    public void insertColumn() {
        dataTable.insertColumn();
    }

    public void insertColumnCb(char separator, char quote, char escape) {
        String text = SwUtil.getClipboadText();
        // A null clipboard text returns before the multi-cell edit starts, so no start is left
        // without a matching stop.
        if (text == null) return;
        Reader reader = new StringReader(text);
        ExCSVReader csvReader = null;

        dataTable.getEditManager().startMultiCellEdit();
        try {
            int colCnt = 0;
            int rowCnt = 0;

            List<String[]> list = new MjList<>();
            csvReader = new ExCSVReader(reader, separator, quote, escape);
            String[] dataArray;
            while ((dataArray = csvReader.readNext()) != null) {
                int len = dataArray.length;
                list.add(dataArray);
                // colCnt becomes the length of the longest record; for example, clipboard text
                // "a,b\nc" gives 2 records and colCnt 2.
                if (colCnt < len) colCnt = len;
            }

            rowCnt = list.size();

            dataTable.insertColumn(rowCnt, colCnt, -1, list, true);
        } catch (Exception e) {
            // Unparsable clipboard content is ignored.
        } finally {
            try {
                if (csvReader != null) csvReader.close();
                reader.close();
            } catch (IOException e) {
                throw new IORuntimeException(e);
            } finally {
                // Runs in the inner finally, so the multi-cell edit is stopped even when closing a
                // reader throws.
                dataTable.getEditManager().stopMultiCellEdit();
            }

            // Reached only when closing succeeds; an IOException becomes an IORuntimeException and
            // skips these two calls.
            updateColumnName();
            requestFocusInWindow();
        }
    }

    public void deleteColumn() {
        dataTable.deleteColumn();
    }

    public void insertRow() {
        dataTable.insertRow();
    }

    public void insertRowCb(char separator, char quote, char escape) {
        String text = SwUtil.getClipboadText();
        // Same flow as insertColumnCb, but the parsed records are passed to insertRow.
        if (text == null) return;

        Reader reader = new StringReader(text);
        ExCSVReader csvReader = null;

        dataTable.getEditManager().startMultiCellEdit();
        try {
            int colCnt = 0;
            int rowCnt = 0;

            List<String[]> list = new MjList<>();
            csvReader = new ExCSVReader(reader, separator, quote, escape);
            String[] dataArray;
            while ((dataArray = csvReader.readNext()) != null) {
                int len = dataArray.length;
                list.add(dataArray);
                if (colCnt < len) colCnt = len;
            }

            rowCnt = list.size();

            dataTable.insertRow(rowCnt, colCnt, -1, list, true);
        } catch (Exception e) {
            // Unparsable clipboard content is ignored.
        } finally {
            try {
                if (csvReader != null) csvReader.close();
                reader.close();
            } catch (IOException e) {
                throw new IORuntimeException(e);
            } finally {
                // As in insertColumnCb, the multi-cell edit is stopped whether or not closing
                // succeeds.
                dataTable.getEditManager().stopMultiCellEdit();
            }

            updateColumnName();
            requestFocusInWindow();
        }
    }

    public void deleteRow() {
        dataTable.deleteRow();
    }

    public void addColumn(int i) {
        dataTable.addColumn(i);
    }

    public void addRow(int i) {
        dataTable.addRow(i);
    }

    public void updateColumnName() {
    }

    /**
     * Uses the model's CSV settings and its line separator to build the text of the selected
     * cells.
     */
    public String createTextFromSelectiongCells(CsvModel csvModel) {
        return dataTable.createTextFromSelectiongCells(csvModel.getCsvMeta(), csvModel
            .getCsvMeta().getLineSeparator());
    }

    public boolean isCellEditing() {
        return dataTable.isEditing();
    }

    public DataTableHeader getDataTableHeader() {
        return columnHeader;
    }

    public void insertCell() {
        InsertCellDialog dialog = InsertCellDialog.getInstance();
        dialog.setVisible(true);
        // The table is changed only when the dialog reports OK, using the direction and truncate
        // choice read back from it.
        if (dialog.isOKprocessed()) {
            dataTable.insertCell(dialog.getDirection(), dialog.isTruncate(), true);
        }
    }

    public void deleteCell() {
        DeleteCellDialog dialog = DeleteCellDialog.getInstance();
        dialog.setVisible(true);
        // The cell is deleted only when the dialog reports OK, in the direction read back from it.
        if (dialog.isOKprocessed()) {
            dataTable.deleteCell(dialog.getDirection(), true);
        }

    }

}
