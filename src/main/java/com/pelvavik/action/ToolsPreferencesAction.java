/*
 * Shows the preferences dialog, which is built lazily the first time it is requested and reused
 * afterwards. getPreferenceDialog registers seven preference panel classes with a
 * PreferenceModelFactory and hands the factory to the PreferenceDialog constructor, with the main
 * frame as owner. isEnabled always returns true.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.dialog.PreferenceDialog;
import com.pelvavik.common.swing.dialog.prefernce.PreferenceModelFactory;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.preference.EditPreferencePanel;
import com.pelvavik.preference.FilePreferencePanel;
import com.pelvavik.preference.GeneralPreferencePanel;
import com.pelvavik.preference.HistoryPreferencePanel;
import com.pelvavik.preference.MacroPreferencePanel;
import com.pelvavik.preference.OthersPreferencePanel;
import com.pelvavik.preference.ViewPreferencePanel;
import com.pelvavik.util.C001Global;

import java.awt.event.ActionEvent;

/**
 * The Class ToolsPreferencesAction.
 */
public class ToolsPreferencesAction extends ExxAction {

	/**
	 * The field is public, but it stays null until getPreferenceDialog has run once, so reading it
	 * through the getter is needed to get a built dialog.
	 */
	public PreferenceDialog preferenceDialog;

	/**
	 * Instantiates a new preferences action.
	 */
	public ToolsPreferencesAction() {
		super(AppProperties.get("label.action.tools.preferences"), 'P', true);
		setSmallIcon(SwUtil.getImageIcon("cog.png"));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run(ActionEvent e) {
		// isEnabled returns true unconditionally, so this guard never returns early in this class.
		if (!isEnabled()) {
			return;
		}
		// The getter builds the dialog on the first call.
		getPreferenceDialog().setVisible(true);
	}
	
	/**
	 * Gets the preference dialog.
	 *
	 * @return the preference dialog
	 */
	public PreferenceDialog getPreferenceDialog() {
		if (this.preferenceDialog == null) {
			// The panels are registered as Class objects rather than instances, and the same
			// factory then goes to the dialog constructor.
			PreferenceModelFactory preferenceModelFactory = new PreferenceModelFactory();
			preferenceModelFactory.add(GeneralPreferencePanel.class);
			preferenceModelFactory.add(FilePreferencePanel.class);
			preferenceModelFactory.add(EditPreferencePanel.class);
			preferenceModelFactory.add(ViewPreferencePanel.class);
			preferenceModelFactory.add(HistoryPreferencePanel.class);
			preferenceModelFactory.add(MacroPreferencePanel.class);
			preferenceModelFactory.add(OthersPreferencePanel.class);
			this.preferenceDialog = new PreferenceDialog(C001Global.mainFrame, 
					AppProperties.get("label.action.tools.preferences"), preferenceModelFactory);
		}
		return this.preferenceDialog;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEnabled() {
		return true;
	}

}
