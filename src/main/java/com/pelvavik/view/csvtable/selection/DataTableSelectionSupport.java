/*
 * Tracks a data table's cell selection as a live rectangle, formed by one row and one column list
 * selection model, plus a list of cached rectangles kept from earlier selections. A cell, row or
 * column counts as selected when the live models or any cached block cover it.
 * cacheCurrentSelection copies the live rectangle into the list. Between startTransaction and
 * stopTransaction it copies only once, and a markAsClear made in between empties the list at
 * stopTransaction. The row and column header models write these same two models and raise flags
 * here that selectionChanged reads.
 */
package com.pelvavik.view.csvtable.selection;

import com.pelvavik.common.fw.collection.MjList;
import com.pelvavik.view.csvtable.DataTable;
import com.pelvavik.view.csvtable.release.ReleaseTarget;

public class DataTableSelectionSupport {

    /**
     * Cached blocks, in the order they were cached. clearAdditionalSelection empties the list, and
     * the setter or importSelection (when the container holds a list) replaces it wholesale.
     */
    private MjList<DataTableAdditionalSelection> additionalSelections =
            new MjList<DataTableAdditionalSelection>();
    private DataTableSelectionModel rowSelectionModel;
    private DataTableSelectionModel columnSelectionModel;
    private HeaderSelectionModel rowHeaderSelectionModel;
    private HeaderSelectionModel columnHeaderSelectionModel;
    private LeftTopHeaderSelectionModel leftTopHeaderSelectionModel;
    /**
     * True only between startTransaction and stopTransaction, unless setTran changes it. Together
     * with alreadyCached, it limits caching to one block per transaction.
     */
    private boolean tran = false;
    private boolean alreadyCached = false;
    /**
     * Whether the cell last passed to setParams lies in the live rectangle. stopTransaction resets
     * it to false.
     */
    private boolean selected = false;
    /**
     * These values seed the cached bounds below. Minimums start at MAX and maximums at MIN, so the
     * first Math.min or Math.max takes the block's own value: a first block over rows 3 to 6 sets
     * them to 3 and 6.
     */
    private static final int MIN = -1;
    private static final int MAX = Integer.MAX_VALUE;
    private int additionalMinRowIndex = MAX;
    private int additionalMaxRowIndex = MIN;
    private int additionalMinColumnIndex = MAX;
    private int additionalMaxColumnIndex = MIN;
    /**
     * These flags tell selectionChanged which header is driving the current change. The row and
     * column flags are raised only for the duration of a header model call.
     */
    private boolean leftTopHeaderSelection = false;
    private boolean rowHeaderSelection = false;
    private boolean columnHeaderSelection = false;
    /**
     * Releaser sets this to null. After that, isRowSelected and isColumnSelected would fail, since
     * they read the table's row and column counts.
     */
    @ReleaseTarget
    private DataTable dataTable;
    /**
     * Set by markAsClear, acted on by stopTransaction, and reset by startTransaction or the
     * setter.
     */
    private boolean lazyClear = false;

    /**
     * Both table models get a back reference to this object, and the header models are built on
     * top of them, so header clicks and cell clicks change the same two models.
     */
    public DataTableSelectionSupport(DataTable dataTable) {
        this.dataTable = dataTable;
        rowSelectionModel = new DataTableSelectionModel(1);
        columnSelectionModel = new DataTableSelectionModel(2);
        rowSelectionModel.setSelectionSupport(this);
        columnSelectionModel.setSelectionSupport(this);
        rowHeaderSelectionModel = new RowHeaderSelectionModel(this, rowSelectionModel);
        columnHeaderSelectionModel = new ColumnHeaderSelectionModel(this, columnSelectionModel);
        leftTopHeaderSelectionModel = new LeftTopHeaderSelectionModel();
    }

    /**
     * Resetting the bounds to the sentinels makes the combined getters below report the live
     * models alone.
     */
    public void clearAdditionalSelection() {
        additionalSelections.clear();
        additionalMinRowIndex = MAX;
        additionalMaxRowIndex = MIN;
        additionalMinColumnIndex = MAX;
        additionalMaxColumnIndex = MIN;
    }

    public void markAsClear() {
        lazyClear = true;
    }

    /**
     * Outside a transaction, every call adds a block, duplicates included. Inside one, only the
     * first call after startTransaction adds, because alreadyCached stays true until the next
     * startTransaction.
     */
    public void cacheCurrentSelection() {
        if (tran && alreadyCached) {
            // すでにキャッシュ済みの場合はキャッシュしない
            return;
        }
        // Only the row model is tested, so a live rectangle with rows but no columns is still
        // cached.
        if (rowSelectionModel.isSelectionEmpty()) {
            return;// 何も選択されていなければキャッシュしない
        }
        DataTableAdditionalSelection additionalSelection =
            new DataTableAdditionalSelection(rowSelectionModel.getMinSelectionIndex(),
                    rowSelectionModel.getMaxSelectionIndex(),
                    columnSelectionModel.getMinSelectionIndex(),
                    columnSelectionModel.getMaxSelectionIndex());
        additionalSelections.add(additionalSelection);
        alreadyCached = true;

        // The running bounds form a bounding box over all blocks. Blocks over rows 2-4 and 8-9
        // give 2 and 9, even though rows 5-7 are in neither block.
        additionalMinRowIndex =
            Math.min(additionalMinRowIndex, additionalSelection.getMinRowIndex());
        additionalMaxRowIndex =
            Math.max(additionalMaxRowIndex, additionalSelection.getMaxRowIndex());
        additionalMinColumnIndex =
            Math.min(additionalMinColumnIndex, additionalSelection.getMinColumnIndex());
        additionalMaxColumnIndex =
            Math.max(additionalMaxColumnIndex, additionalSelection.getMaxColumnIndex());
    }

    public MjList<DataTableAdditionalSelection> getAdditionalSelections() {
        return additionalSelections;
    }

    public void setAdditionalSelections(
            MjList<DataTableAdditionalSelection> additionalSelections) {
        this.additionalSelections = additionalSelections;
    }

    public DataTableSelectionModel getRowSelectionModel() {
        return rowSelectionModel;
    }

    public void setRowSelectionModel(DataTableSelectionModel rowSelectionModel) {
        this.rowSelectionModel = rowSelectionModel;
    }

    /**
     * The live part must cover both the row and the column. Failing that, each cached block is
     * tried in turn, so the cost grows with the length of the list.
     */
    public boolean isCellSelected(int row, int column) {
        if (rowSelectionModel.isSelectedIndex(row)
                && columnSelectionModel.isSelectedIndex(column)) {
            return true;
        }

        for (DataTableAdditionalSelection additionalSelection : additionalSelections) {
            if (additionalSelection.isCellSelected(row, column)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cached blocks whose first column is at or past the table's current column count are ignored.
     * With 4 columns, for example, a block over columns 5-7 does not select its rows.
     */
    public boolean isRowSelected(int row) {
        if (rowSelectionModel.isSelectedIndex(row)) {
            return true;
        }
        return DataTableAdditionalSelection.isRowSelected(additionalSelections, row,
                dataTable.getColumnCount());
    }

    /**
     * Same rule for columns, testing each block's first row against the table's row count.
     */
    public boolean isColumnSelected(int column) {
        if (columnSelectionModel.isSelectedIndex(column)) {
            return true;
        }
        return DataTableAdditionalSelection.isColumnSelected(additionalSelections, column,
                dataTable.getRowCount());
    }

    public boolean isSelectedAdditionaly() {
        if (additionalSelections.size() > 0) {
            return true;
        }
        return false;
    }

    public DataTableSelectionModel getColumnSelectionModel() {
        return columnSelectionModel;
    }

    public void setColumnSelectionModel(DataTableSelectionModel columnSelectionModel) {
        this.columnSelectionModel = columnSelectionModel;
    }

    public HeaderSelectionModel getRowHeaderSelectionModel() {
        return rowHeaderSelectionModel;
    }

    public void setRowHeaderSelectionModel(HeaderSelectionModel rowHeaderSelectionModel) {
        this.rowHeaderSelectionModel = rowHeaderSelectionModel;
    }

    public HeaderSelectionModel getColumnHeaderSelectionModel() {
        return columnHeaderSelectionModel;
    }

    public void setColumnHeaderSelectionModel(
            HeaderSelectionModel columnHeaderSelectionModel) {
        this.columnHeaderSelectionModel = columnHeaderSelectionModel;
    }

    public LeftTopHeaderSelectionModel getLeftTopHeaderSelectionModel() {
        return leftTopHeaderSelectionModel;
    }

    public void setLeftTopHeaderSelectionModel(
            LeftTopHeaderSelectionModel leftTopHeaderSelectionModel) {
        this.leftTopHeaderSelectionModel = leftTopHeaderSelectionModel;
    }

    /**
     * Starts a batch: caching is allowed once more, and any earlier markAsClear request is
     * dropped.
     */
    public void startTransaction() {
        tran = true;
        alreadyCached = false;
        lazyClear = false;
    }

    /**
     * A pending markAsClear is carried out here, so every cached block is removed, including one
     * cached during this batch. The live models are left as they are.
     */
    public void stopTransaction() {
        if (lazyClear) {
            clearAdditionalSelection();
        }
        tran = false;
        selected = false;
    }

    /**
     * Looks only at the live models; cached blocks do not count toward selected.
     */
    public void setParams(int rowIndex, int columnIndex) {
        selected = rowSelectionModel.isSelectedIndex(rowIndex) && columnSelectionModel.isSelectedIndex(columnIndex);
    }

    public boolean isTran() {
        return tran;
    }

    public void setTran(boolean tran) {
        this.tran = tran;
    }

    public boolean isAlreadyCached() {
        return alreadyCached;
    }

    public void setAlreadyCached(boolean alreadyCached) {
        this.alreadyCached = alreadyCached;
    }

    /**
     * Combines the live minimum with the cached one. When nothing is cached, the MAX sentinel
     * leaves the live minimum unchanged.
     */
    public int getMinRowSelectionIndex() {
        return Math.min(rowSelectionModel.getMinSelectionIndex(), additionalMinRowIndex);
    }

    /**
     * Likewise, the MIN sentinel of -1 leaves any live maximum of -1 or more unchanged.
     */
    public int getMaxRowSelectionIndex() {
        return Math.max(rowSelectionModel.getMaxSelectionIndex(), additionalMaxRowIndex);
    }

    public int getMinColumnSelectionIndex() {
        return Math.min(columnSelectionModel.getMinSelectionIndex(), additionalMinColumnIndex);
    }

    public int getMaxColumnSelectionIndex() {
        return Math.max(columnSelectionModel.getMaxSelectionIndex(), additionalMaxColumnIndex);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getAdditionalMinRowIndex() {
        return additionalMinRowIndex;
    }

    public void setAdditionalMinRowIndex(int additionalMinRowIndex) {
        this.additionalMinRowIndex = additionalMinRowIndex;
    }

    public int getAdditionalMaxRowIndex() {
        return additionalMaxRowIndex;
    }

    public void setAdditionalMaxRowIndex(int additionalMaxRowIndex) {
        this.additionalMaxRowIndex = additionalMaxRowIndex;
    }

    public int getAdditionalMinColumnIndex() {
        return additionalMinColumnIndex;
    }

    public void setAdditionalMinColumnIndex(int additionalMinColumnIndex) {
        this.additionalMinColumnIndex = additionalMinColumnIndex;
    }

    public int getAdditionalMaxColumnIndex() {
        return additionalMaxColumnIndex;
    }

    public void setAdditionalMaxColumnIndex(int additionalMaxColumnIndex) {
        this.additionalMaxColumnIndex = additionalMaxColumnIndex;
    }

    public boolean isLeftTopHeaderSelection() {
        return leftTopHeaderSelection;
    }

    public void setLeftTopHeaderSelection(boolean leftTopHeaderSelection) {
        this.leftTopHeaderSelection = leftTopHeaderSelection;
    }

    public boolean isRowHeaderSelection() {
        return rowHeaderSelection;
    }

    public void setRowHeaderSelection(boolean rowHeaderSelection) {
        this.rowHeaderSelection = rowHeaderSelection;
    }

    public boolean isLeftTopSelected() {
        return leftTopHeaderSelectionModel.isSelected();
    }

    public void setLeftTopSelected(boolean selected) {
        leftTopHeaderSelectionModel.setSelected(selected);
    }

    /**
     * Clears header highlights that the current change did not come from. The corner is deselected
     * unless its flag is up, and each header is cleared unless its own flag or the corner's is up.
     * The header models' clearSelection does not forward to the table models, so the cell
     * selection stays intact.
     */
    public void selectionChanged() {
        if (!isLeftTopHeaderSelection() && isLeftTopSelected()) {
            leftTopHeaderSelectionModel.setSelected(false);
        }
        if (!isColumnHeaderSelection() && !isLeftTopHeaderSelection()
                && !columnHeaderSelectionModel.isSelectionEmpty()) {
            columnHeaderSelectionModel.clearSelection();
        }
        if (!isRowHeaderSelection() && !isLeftTopHeaderSelection()
                && !rowHeaderSelectionModel.isSelectionEmpty()) {
            rowHeaderSelectionModel.clearSelection();
        }

    }

    public boolean isColumnHeaderSelection() {
        return columnHeaderSelection;
    }

    public void setColumnHeaderSelection(boolean columnHeaderSelection) {
        this.columnHeaderSelection = columnHeaderSelection;
    }

    public boolean isLazyClear() {
        return lazyClear;
    }

    public void setLazyClear(boolean lazyClear) {
        this.lazyClear = lazyClear;
    }

    /**
     * Exports the bounds, anchor and lead of both live models. The cached list goes in as a clone,
     * or as null when it is empty.
     */
    public DataTableSelectionContainer exportSelection() {
        return new DataTableSelectionContainer(
                rowSelectionModel.getMinSelectionIndex(), rowSelectionModel.getMaxSelectionIndex(),
                columnSelectionModel.getMinSelectionIndex(), columnSelectionModel.getMaxSelectionIndex(),
                rowSelectionModel.getAnchorSelectionIndex(), rowSelectionModel.getLeadSelectionIndex(),
                columnSelectionModel.getAnchorSelectionIndex(), columnSelectionModel.getLeadSelectionIndex(),
                additionalSelections.isEmpty() ? null : additionalSelections.clone());
    }

    /**
     * Both models stay adjusting until the end so listeners get the change as one update. The
     * first setSelectionInterval clears the current cached list and its bounds (outside a
     * transaction), so only the container's cached list, if any, is selected afterwards.
     */
    public void importSelection(DataTableSelectionContainer selectionContainer) {
        // The old cached bounds are saved before the models change, so the range fired below spans
        // the old blocks as well as the new ones.
        int oldMinR = this.additionalMinRowIndex;
        int oldMaxR = this.additionalMaxRowIndex;
        int oldMinC = this.additionalMinColumnIndex;
        int oldMaxC = this.additionalMaxColumnIndex;

        getRowSelectionModel().setValueIsAdjusting(true);
        getColumnSelectionModel().setValueIsAdjusting(true);

        getRowSelectionModel().setSelectionInterval(selectionContainer.getMinRowIndex(), selectionContainer.getMaxRowIndex());

        // Anchor and lead are set after the interval, so the container's values are the ones left
        // in place.
        getRowSelectionModel().setAnchorSelectionIndex(selectionContainer.getRowAnchor());
        getRowSelectionModel().setLeadSelectionIndex(selectionContainer.getRowLead());

        getColumnSelectionModel().setSelectionInterval(selectionContainer.getMinColumnIndex(), selectionContainer.getMaxColumnIndex());
        getColumnSelectionModel().setAnchorSelectionIndex(selectionContainer.getColumnAnchor());
        getColumnSelectionModel().setLeadSelectionIndex(selectionContainer.getColumnLead());

        // With no list in the container, the cached list and bounds stay as the interval calls
        // left them.
        if (selectionContainer.getAdditionalSelections() != null) {
            this.additionalSelections = selectionContainer.getAdditionalSelections().clone();
            for (DataTableAdditionalSelection additionalSelection : this.additionalSelections) {
                // The bounds widen from their current values: current rows 1-2 and imported rows
                // 5-8 give 1 and 8.
                additionalMinRowIndex =
                    Math.min(additionalMinRowIndex, additionalSelection.getMinRowIndex());
                additionalMaxRowIndex =
                    Math.max(additionalMaxRowIndex, additionalSelection.getMaxRowIndex());
                additionalMinColumnIndex =
                    Math.min(additionalMinColumnIndex, additionalSelection.getMinColumnIndex());
                additionalMaxColumnIndex =
                    Math.max(additionalMaxColumnIndex, additionalSelection.getMaxColumnIndex());
            }
        }

        // Fires one event per model over the union of the old and new cached bounds. Old rows 2-9
        // and new rows 4-6, for example, fire the range 2 to 9.
        getRowSelectionModel().fireValueChange(Math.min(oldMinR, additionalMinRowIndex), Math.max(oldMaxR, additionalMaxRowIndex), false);
        getColumnSelectionModel().fireValueChange(Math.min(oldMinC, additionalMinColumnIndex), Math.max(oldMaxC, additionalMaxColumnIndex), false);

        getRowSelectionModel().setValueIsAdjusting(false);
        getColumnSelectionModel().setValueIsAdjusting(false);
    }
}
