/*
 * Callback that takes the lead column and lead row indices.
 */
package com.pelvavik.event;

public interface LeadSelectionListener {

  public void leadSelectionChanged(int leadColumn, int leadRow);
}
