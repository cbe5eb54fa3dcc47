/*
 * Column-header selection model whose hooks raise the support's column-header flag only while a
 * header selection is being copied into the table's column model.
 */
package com.pelvavik.view.csvtable.selection;

public class ColumnHeaderSelectionModel extends HeaderSelectionModel {

    private static final long serialVersionUID = -4889496885369722109L;

    public ColumnHeaderSelectionModel(DataTableSelectionSupport selectionSupport,
            DataTableSelectionModel tableSlectionModel) {
        super(selectionSupport, tableSlectionModel);
    }

    @Override
    protected void startHeaderSelection() {
        selectionSupport.setColumnHeaderSelection(true);
    }

    @Override
    protected void stopHeaderSelection() {
        selectionSupport.setColumnHeaderSelection(false);
    }
}
