/*
 * Base dialog that exposes the enabled state of its FindPanel's in-selected-cell checkbox;
 * findPanel must be assigned before either method is called.
 */
package com.pelvavik.find;

import java.awt.Frame;

import javax.swing.JDialog;

public class AbstractFindDialog extends JDialog {
  private static final long serialVersionUID = 5932918467691718082L;
  protected FindPanel findPanel;

  public AbstractFindDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
  }

  public void setInSelectedChkEnabled(boolean b) {
    findPanel.inSelectedCellCheckBox.setEnabled(b);
  }

  public boolean getInSelectedChkEnabled() {
    return findPanel.inSelectedCellCheckBox.isEnabled();
  }
}
