/*
 * Tab pane with tabs on top in a scrolling row; it steps the selected tab forward or backward,
 * wrapping around at both ends.
 */
package com.pelvavik.view;

import javax.swing.JTabbedPane;

/**
 * CSV のタブを並べるタブペインです。
 */
public class C001TabbedPane extends JTabbedPane {

	private static final long serialVersionUID = -2864313127406624157L;

	public C001TabbedPane() {
		super(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
	}

	/**
	 * 次のタブを選択します。最後のタブからは最初に戻ります。
	 */
	public void nextTab() {
		int count = getTabCount();
		if (count > 1) {
			setSelectedIndex((getSelectedIndex() + 1) % count);
		}
	}

	/**
	 * 前のタブを選択します。最初のタブからは最後に戻ります。
	 */
	public void previousTab() {
		int count = getTabCount();
		if (count > 1) {
			// Adding count keeps the dividend non-negative: at tab 0 of 3, (0 + 3 - 1) % 3 selects
			// tab 2.
			setSelectedIndex((getSelectedIndex() + count - 1) % count);
		}
	}
}
