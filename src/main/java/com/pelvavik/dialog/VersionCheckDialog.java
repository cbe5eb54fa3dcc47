/*
 * Modal notice of a newer version, showing its name, a message and the site address, with OK
 * relabelled to open the site and Cancel relabelled to close. When created for the automatic
 * check, the dialog adds a check box. Both OK and Cancel call saveStopCheck, which turns off
 * automatic checking in OthersConf and flushes it when that box is ticked.
 */
package com.pelvavik.dialog;

import com.pelvavik.common.swing.dialog.AbstractDialog;
import com.pelvavik.config.OthersConf;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.ProductProperties;
import com.pelvavik.util.SwUtil2;

import java.awt.Desktop;
import java.awt.GridLayout;
import java.net.URI;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * 新しいバージョンのお知らせ。automatic は起動時の自動確認で、自動確認をやめる選択を出します。
 */
public class VersionCheckDialog extends AbstractDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Null unless automatic is true, which is why saveStopCheck checks for null first.
	 */
	private JCheckBox stopCheck;

	public VersionCheckDialog(boolean automatic, String vname, String msg) {
		super(C001Global.mainFrame, "更新の確認", true);
		contentPanel.setLayout(new GridLayout(0, 1, 0, 5));
		contentPanel.add(new JLabel("新しいバージョン " + vname + " が公開されています。"));
		contentPanel.add(new JLabel(msg));
		contentPanel.add(new JLabel(ProductProperties.get("site.url")));
		if (automatic) {
			stopCheck = new JCheckBox("今後、自動で確認しない");
			contentPanel.add(stopCheck);
		}
		setOkButtonName("サイトを開く");
		cancelButton.setText("閉じる");
		pack();
		setLocationRelativeTo(C001Global.mainFrame);
	}

	@Override
	protected boolean processOK() {
		saveStopCheck();
		try {
			Desktop.getDesktop().browse(new URI(ProductProperties.get("site.url")));
		} catch (Exception e) {
			// A failure to open the browser is reported through SwUtil2.handleError, but the
			// method still returns true.
			SwUtil2.handleError(e);
		}
		return true;
	}

	@Override
	protected boolean processCancel() {
		saveStopCheck();
		return true;
	}

	private void saveStopCheck() {
		if (stopCheck != null && stopCheck.isSelected()) {
			OthersConf.getInstance().setAutoUpdateCheck(0);
			OthersConf.getInstance().flush();
		}
	}
}
