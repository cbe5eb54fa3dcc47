/*
 * Base panel for tabs, pairing each panel with a TabTitle created for it and a JLabel holding its
 * displayed name. Subclasses report whether a file is attached and handle closing. setTabName
 * changes only the label, while updateTitles delegates to the TabTitle.
 */
package com.pelvavik.view;

import com.pelvavik.model.TabTitle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class AbstractTabPanel extends JPanel {
	
	private static final long serialVersionUID = 1077678164829315948L;
	// タブタイトル
	protected TabTitle tabTitle = new TabTitle(this);
	private JLabel titleLabel = new JLabel();
	
	public abstract boolean hasFile();
	public abstract boolean onClose();
	
	public void setTabName(String title) {
		titleLabel.setText(title);
	}
	
	public void updateTitles() {
		tabTitle.updateTitles();
	}
	
	public TabTitle getTabTitle() {
		return tabTitle;
	}
	public void setTabTitle(TabTitle tabTitle) {
		this.tabTitle = tabTitle;
	}
	public JLabel getTitleLabel() {
		return titleLabel;
	}
	public void setTitleLabel(JLabel titleLabel) {
		this.titleLabel = titleLabel;
	}
}
