/*
 * Holds one rectangular block of cells as inclusive row and column index ranges, kept alongside
 * the live table selection. The instance checks test one index against a range. The static helpers
 * scan a list of blocks and report whether any block covers a row or column, optionally skipping
 * blocks that start beyond the table's bounds.
 */
package com.pelvavik.view.csvtable.selection;

import java.util.List;

public class DataTableAdditionalSelection {

    private int minRowIndex = -1;
    private int maxRowIndex = -1;
    private int minColumnIndex = -1;
    private int maxColumnIndex = -1;

    public DataTableAdditionalSelection(int minRowIndex, int maxRowIndex, int minColumnIndex,
            int maxColumnIndex) {
        this.minRowIndex = minRowIndex;
        this.maxRowIndex = maxRowIndex;
        this.minColumnIndex = minColumnIndex;
        this.maxColumnIndex = maxColumnIndex;
    }

    /**
     * Rejects -1 on either end, and the ends may come in any order: (7, 3) stores rows 3 to 7.
     * Column bounds are left unchanged.
     */
    public void setRowSelectionInterval(int index0, int index1) {
        if (index0 == -1 || index1 == -1) {
            throw new IllegalArgumentException();
        }
        minRowIndex = Math.min(index0, index1);
        maxRowIndex = Math.max(index0, index1);
    }

    public boolean isRowSelected(int index) {
        // Bounds are inclusive, so a block built with -1 bounds matches only index -1.
        if (minRowIndex <= index && index <= maxRowIndex) {
            return true;
        }
        return false;
    }

    public boolean isColumnSelected(int index) {
        if (minColumnIndex <= index && index <= maxColumnIndex) {
            return true;
        }
        return false;
    }

    public boolean isCellSelected(int row, int column) {
        if (isRowSelected(row) && isColumnSelected(column)) {
            return true;
        }
        return false;
    }

    public int getMinRowIndex() {
        return minRowIndex;
    }

    public int getMaxRowIndex() {
        return maxRowIndex;
    }

    public int getMinColumnIndex() {
        return minColumnIndex;
    }

    public int getMaxColumnIndex() {
        return maxColumnIndex;
    }

    public void setMaxColumnIndex(int maxColumnIndex) {
        this.maxColumnIndex = maxColumnIndex;
    }

    /**
     * Integer.MAX_VALUE as the column count means no block is skipped because of its start column.
     */
    public static boolean isRowSelected(List<DataTableAdditionalSelection> additionalSelections,
            int row) {
        return isRowSelected(additionalSelections, row, Integer.MAX_VALUE);
    }

    /**
     * A null list selects nothing. A block counts only when it covers the row and its first column
     * is below columnCount. With 5 columns, for example, a block over columns 6 to 8 is skipped.
     */
    public static boolean isRowSelected(List<DataTableAdditionalSelection> additionalSelections,
            int row, int columnCount) {
        if (additionalSelections == null) {
            return false;
        }
        for (DataTableAdditionalSelection selection : additionalSelections) {
            if (selection.isRowSelected(row) && selection.getMinColumnIndex() < columnCount) {
                return true;
            }
        }
        return false;
    }

    public static boolean isColumnSelected(List<DataTableAdditionalSelection> additionalSelections,
            int column) {
        return isColumnSelected(additionalSelections, column, Integer.MAX_VALUE);
    }

    public static boolean isColumnSelected(List<DataTableAdditionalSelection> additionalSelections,
            int column, int rowCount) {
        if (additionalSelections == null) {
            return false;
        }
        for (DataTableAdditionalSelection selection : additionalSelections) {
            if (selection.isColumnSelected(column) && selection.getMinRowIndex() < rowCount) {
                return true;
            }
        }
        return false;
    }
}
