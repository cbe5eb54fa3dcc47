/*
 * Column model whose selection queries read DataTableSelectionSupport instead of the inherited
 * selectionModel, which is only checked for null. Both overrides scan from the support's minimum
 * to its maximum selected column and keep only the columns it reports as selected.
 */
package com.pelvavik.view.csvtable;

import com.pelvavik.view.csvtable.release.ReleaseTarget;
import com.pelvavik.view.csvtable.selection.DataTableSelectionSupport;

import javax.swing.table.DefaultTableColumnModel;

public class DataTableColumnModel extends DefaultTableColumnModel {

    private static final long serialVersionUID = 6697989375323951925L;

    @ReleaseTarget
    private DataTableSelectionSupport selectionSupport;

    public DataTableColumnModel(DataTableSelectionSupport selectionSupport) {
        this.selectionSupport = selectionSupport;
    }

    @Override
    public int[] getSelectedColumns() {
        // A null selectionModel gives an empty result, even though the indexes come from
        // selectionSupport.
        if (selectionModel != null) {
            int iMin = selectionSupport.getMinColumnSelectionIndex();
            int iMax = selectionSupport.getMaxColumnSelectionIndex();

            if ((iMin == -1) || (iMax == -1))
                return new int[0];

            // The selection may not be contiguous, so every index in the range is checked.
            int[] rvTmp = new int[1 + (iMax - iMin)];
            // For example, with iMin 2, iMax 5 and columns 2 and 4 selected, rvTmp has 4 slots, n
            // ends at 2, and the result is [2, 4].
            int n = 0;
            for (int i = iMin; i <= iMax; i++) {
                if (selectionSupport.isColumnSelected(i)) {
                    rvTmp[n++] = i;
                }
            }
            int[] rv = new int[n];
            System.arraycopy(rvTmp, 0, rv, 0, n);
            return rv;
        }
        return new int[0];
    }

    @Override
    public int getSelectedColumnCount() {
        if (selectionModel != null) {
            int iMin = selectionSupport.getMinColumnSelectionIndex();
            int iMax = selectionSupport.getMaxColumnSelectionIndex();

            // The selection may not be contiguous, so every index in the range is checked.
            int count = 0;
            for (int i = iMin; i <= iMax; i++) {
                if (selectionSupport.isColumnSelected(i)) {
                    count++;
                }
            }
            return count;
        }
        return 0;
    }
}
