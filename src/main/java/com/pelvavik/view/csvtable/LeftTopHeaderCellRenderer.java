/*
 * Declares an empty class that holds no state and defines no behaviour.
 */
package com.pelvavik.view.csvtable;

public class LeftTopHeaderCellRenderer{
}
