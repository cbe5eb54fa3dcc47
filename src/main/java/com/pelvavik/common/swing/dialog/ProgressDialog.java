/*
 * Builds a dialog with a centered "処理中" label carrying an icon loaded through SwUtil, and a Cancel
 * button below it.
 */
package com.pelvavik.common.swing.dialog;

import com.pelvavik.common.swing.util.SwUtil;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ProgressDialog extends JDialog {
  private static final long serialVersionUID = -7655668782119910652L;

  public ProgressDialog() {
    getContentPane().setLayout(new BorderLayout(0, 0));
    
    JLabel label = new JLabel("処理中");
    label.setIcon(SwUtil.getImageIcon("progress.gif"));
    label.setHorizontalAlignment(SwingConstants.CENTER);
    getContentPane().add(label, BorderLayout.CENTER);
    
    JPanel panel = new JPanel();
    getContentPane().add(panel, BorderLayout.SOUTH);
    
    JButton btnCancel = new JButton("Cancel");
    panel.add(btnCancel);

    // Cancel becomes the default button, so Enter presses it; no listener is attached here, so
    // callers must add one for it to have any effect.
    getRootPane().setDefaultButton(btnCancel);
  }
}
