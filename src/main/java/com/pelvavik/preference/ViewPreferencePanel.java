/*
 * Wraps ViewAdjustPrePanel as a preference page marked with the @Preference annotation. The page
 * is pinned to the top left of a fixed 381 by 172 cell. save first has the nested panel copy its
 * controls into the ViewConf singleton, then flushes ViewConf once and returns null.
 */
package com.pelvavik.preference;

import com.pelvavik.common.swing.dialog.prefernce.Preference;
import com.pelvavik.common.swing.dialog.prefernce.PreferencePanel;
import com.pelvavik.config.ViewConf;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

@Preference("\u8868\u793a")
public class ViewPreferencePanel extends PreferencePanel {

	private ViewAdjustPrePanel viewAdjustPrePanel;

	private static final long serialVersionUID = -5499420790292429829L;

	/**
	 * Create the panel.
	 */
	public ViewPreferencePanel() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{381, 0};
		gridBagLayout.rowHeights = new int[]{172, 0};
		gridBagLayout.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		viewAdjustPrePanel = new ViewAdjustPrePanel();
		GridBagConstraints gbc_viewAdjustPrePanel = new GridBagConstraints();
		gbc_viewAdjustPrePanel.anchor = GridBagConstraints.NORTHWEST;
		gbc_viewAdjustPrePanel.gridx = 0;
		gbc_viewAdjustPrePanel.gridy = 0;
		add(viewAdjustPrePanel, gbc_viewAdjustPrePanel);
	}

	@Override
	public String save() {
		viewAdjustPrePanel.save();

		// The flush runs after the nested save, so all of that panel's setter calls are included
		// in it.
		ViewConf.getInstance().flush();
		return null;
	}

	@Override
	public void validate() {
		// nop.
	}

}
