/*
 * Basic table UI whose keyboard-action setup is emptied, so the inherited key bindings are never
 * installed.
 */
package com.pelvavik.ui;

import javax.swing.plaf.basic.BasicTableUI;

public class RowHeaderTableUI extends BasicTableUI {

    public RowHeaderTableUI() {
    }


    @Override
    protected void installKeyboardActions() {
    }
}
