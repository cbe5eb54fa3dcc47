/*
 * Row-header selection model whose hooks raise the support's row-header flag only while a header
 * selection is being copied into the table's row model.
 */
package com.pelvavik.view.csvtable.selection;

public class RowHeaderSelectionModel extends HeaderSelectionModel {

    private static final long serialVersionUID = -4889496885369722109L;

    public RowHeaderSelectionModel(DataTableSelectionSupport selectionSupport,
            DataTableSelectionModel tableSlectionModel) {
        super(selectionSupport, tableSlectionModel);
    }

    @Override
    protected void startHeaderSelection() {
        selectionSupport.setRowHeaderSelection(true);
    }

    @Override
    protected void stopHeaderSelection() {
        selectionSupport.setRowHeaderSelection(false);
    }
}
