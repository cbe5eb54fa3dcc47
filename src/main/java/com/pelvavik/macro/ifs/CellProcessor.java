/*
 * Callback receiving one cell's row, column and table for processing.
 */
package com.pelvavik.macro.ifs;

import com.pelvavik.view.csvtable.DataTable;

public interface CellProcessor {
    void process(int row, int column, DataTable dataTable);
}
