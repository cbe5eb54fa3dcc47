/*
 * Preference page that places one UpdateCheckPrePanel at the top and forwards validate and save to
 * it, then flushes OthersConf after saving.
 */
package com.pelvavik.preference;

import com.pelvavik.common.swing.dialog.prefernce.Preference;
import com.pelvavik.common.swing.dialog.prefernce.PreferencePanel;
import com.pelvavik.config.OthersConf;

import java.awt.BorderLayout;

/**
 * その他ページ
 */
@Preference("その他")
public class OthersPreferencePanel extends PreferencePanel {

	private static final long serialVersionUID = -4405924590712640478L;

	private UpdateCheckPrePanel updateCheckPrePanel;

	public OthersPreferencePanel() {
		setLayout(new BorderLayout());
		updateCheckPrePanel = new UpdateCheckPrePanel();
		// NORTH keeps the sub-panel at its preferred height at the top of the page.
		add(updateCheckPrePanel, BorderLayout.NORTH);
	}

	@Override
	public String save() {
		updateCheckPrePanel.save();
		OthersConf.getInstance().flush();
		return null;
	}

	@Override
	public void validate() {
		updateCheckPrePanel.validate();
	}
}
