/*
 * Tabbed pane that calls load on the selected tab's component whenever the selection changes, if
 * that component is a LazyLoadAdaptor. Every constructor runs init, so the listener is always
 * installed.
 */
package com.pelvavik.common.swing.component;

import com.pelvavik.common.swing.listener.LazyLoadAdaptor;

import java.awt.Component;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LazyLoadTabbedPane extends JTabbedPane {
	private static final long serialVersionUID = -1509748127806126349L;

	public LazyLoadTabbedPane() {
		super();
		init();
	}

	public LazyLoadTabbedPane(int tabPlacement, int tabLayoutPolicy) {
		super(tabPlacement, tabLayoutPolicy);
		init();
	}

	public LazyLoadTabbedPane(int tabPlacement) {
		super(tabPlacement);
		init();
	}
	
	private void init() {
		addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				Component tabPanel = getSelectedComponent();
				// Fires on every selection change, not only the first visit to a tab, so load may
				// run many times for the same component. The null check covers a pane with no
				// tabs.
				if (tabPanel != null && tabPanel instanceof LazyLoadAdaptor) {
					((LazyLoadAdaptor)tabPanel).load();
				}
			}
		});
	}
}
