/*
 * Builds the window title and the tab label for one tab, with "(無題)" shown when no title or tab
 * name is set, and an edit marker while the updated flag is on. For example, title "a.csv" while
 * updated gives "a.csv(更新) - PelvaVik" and tab label "a.csv *". setUpdated pushes both texts only
 * when the flag actually flips; setTitle and setTabName push nothing, so updateTitles must be
 * called afterwards.
 */
package com.pelvavik.model;

import com.pelvavik.util.C001Global;
import com.pelvavik.view.AbstractTabPanel;

public class TabTitle {
	/** 編集フラグ */
	private boolean updated = false;
	/** ウィンドウのタイトル */
	private String title;
	/** タブの名前 */
	private String tabName;

	private AbstractTabPanel tabPanel; 
	
	public TabTitle(AbstractTabPanel tabPanel) {
		this.tabPanel = tabPanel;
	}
	
	public String getDisplayTitle() {
		String displayTitle = title == null ? getTitle() : title;
		if (updated) displayTitle += "(更新)";
		return displayTitle + " - " + "PelvaVik";
	}
	
	public String getDisplayTabName() {
		String displayTabName = tabName == null ? getTabName() : tabName;
		if (updated) displayTabName += " *";
		return displayTabName;
	}
	
	public boolean isUpdated() {
		return updated;
	}

	public void setUpdated(boolean updated) {
		// XOR is true only on a change: false to true refreshes the texts, while true to true does
		// not.
		final boolean needsUpdate = this.updated ^ updated;
		this.updated = updated;
		
		if (needsUpdate) updateTitles();
	}

	public String getTitle() {
		return title == null ? "(無題)" : title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTabName() {
		return tabName == null ? "(無題)" : tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	/**
	 * C001Global.mainFrame is shared by all tabs, so whichever tab calls this last decides the window
	 * title.
	 */
	public void updateTitles() {
		C001Global.mainFrame.setTitle(getDisplayTitle());
		tabPanel.setTabName(getDisplayTabName());
	}
}
