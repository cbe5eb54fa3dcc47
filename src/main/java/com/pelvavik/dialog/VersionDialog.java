/*
 * Modal about box listing the application title, the version name and the site address, with only
 * an OK button.
 */
package com.pelvavik.dialog;

import com.pelvavik.common.swing.dialog.AbstractDialog;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.constant.GeneralConstants;
import com.pelvavik.util.ProductProperties;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * バージョン情報(製品名、バージョン、サイト)
 */
public class VersionDialog extends AbstractDialog {

	private static final long serialVersionUID = 1L;

	public VersionDialog(Frame owner) {
		super(owner, AppProperties.get("label.action.help.about"), true);
		contentPanel.setLayout(new GridLayout(0, 1, 0, 5));
		contentPanel.add(new JLabel(GeneralConstants.APP_TITLE));
		contentPanel.add(new JLabel("バージョン " + ProductProperties.get("version.name")));
		contentPanel.add(new JLabel(ProductProperties.get("site.url")));
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * OK ボタンだけを置きます。
	 */
	@Override
	protected JPanel createButtonPane() {
		// Replaces the base class's button row with a right-aligned row holding only OK. Making OK
		// the default button lets the Enter key close the dialog.
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);
		return buttonPane;
	}
}
