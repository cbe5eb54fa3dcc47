/*
 * Checks both the press and the release because isPopupTrigger is set on one or the other
 * depending on the platform. It passes the component and the component-relative point to
 * showPopup.
 */
package com.pelvavik.common.swing.listener;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * ポップアップメニューの表示契機(押下時または解放時、プラットフォームによる)で showPopup を呼びます。
 */
public abstract class PopupMenuMsouseListener extends MouseAdapter {

	@Override
	public void mousePressed(MouseEvent e) {
		popup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		popup(e);
	}

	private void popup(MouseEvent e) {
		// Events from components that are not JComponents are ignored.
		if (e.isPopupTrigger() && e.getComponent() instanceof JComponent) {
			showPopup((JComponent) e.getComponent(), e.getX(), e.getY());
		}
	}

	public abstract void showPopup(JComponent c, int x, int y);
}
