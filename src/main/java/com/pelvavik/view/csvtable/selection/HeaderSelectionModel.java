/*
 * Base selection model for a table header that copies each set or add onto the matching table row
 * or column model. Each forwarding call is wrapped in the subclass's start and stop hooks, so the
 * support object can tell that the change came from a header. Removing an interval is turned into
 * adding it, so header calls never shrink the selection. clearSelection clears only the header's
 * own state.
 */
package com.pelvavik.view.csvtable.selection;

import com.pelvavik.view.csvtable.DataTable;

import javax.swing.DefaultListSelectionModel;

public abstract class HeaderSelectionModel extends DefaultListSelectionModel {

    private static final long serialVersionUID = -8384832292092667265L;
    protected DataTableSelectionSupport selectionSupport;
    protected DataTableSelectionModel tableSlectionModel;
    /**
     * Set only through setDataTable; the constructor leaves it null.
     */
    protected DataTable dataTable;

    public HeaderSelectionModel(DataTableSelectionSupport selectionSupport,
            DataTableSelectionModel tableSlectionModel) {
        this.selectionSupport = selectionSupport;
        this.tableSlectionModel = tableSlectionModel;
        setSelectionMode(MULTIPLE_INTERVAL_SELECTION);
    }

    @Override
    public void setSelectionInterval(int index0, int index1) {
        startHeaderSelection();
        super.setSelectionInterval(index0, index1);
        tableSlectionModel.setSelectionInterval(index0, index1);
        stopHeaderSelection();
    }

    @Override
    public void addSelectionInterval(int index0, int index1) {
        startHeaderSelection();
        super.addSelectionInterval(index0, index1);
        tableSlectionModel.addSelectionInterval(index0, index1);
        stopHeaderSelection();
    }

    @Override
    public void removeSelectionInterval(int index0, int index1) {
        addSelectionInterval(index0, index1);
    }

    @Override
    public void clearSelection() {
        super.clearSelection();
    }

    protected abstract void startHeaderSelection();

    protected abstract void stopHeaderSelection();

    public void setDataTable(DataTable dataTable) {
        this.dataTable = dataTable;
    }
}
