/*
 * Checks that ExSplitPane2 keeps its right component visible both when the pane is collapsed and
 * when it is expanded, while the left component is hidden only when collapsed. The toggle is
 * driven by pressing the icon labels.
 */
package com.pelvavik.common.swing.component;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ExSplitPane2Test {

	@Test
	void rightSideShowsInBothCards() throws Exception {
		// Everything runs on the event thread because components are created and shown, and the
		// frame is disposed even when an assertion fails.
		SwingUtilities.invokeAndWait(() -> {
			JLabel left = new JLabel("左");
			JLabel right = new JLabel("右");
			ExSplitPane2 pane = new ExSplitPane2(left, right);
			JFrame frame = new JFrame();
			try {
				frame.add(pane);
				frame.setSize(400, 300);
				frame.setVisible(true);
				assertTrue(right.isShowing());

				// 畳む、広げる
				press(iconLabel(pane, pane.getSplitPane()));
				assertTrue(right.isShowing());
				assertFalse(left.isShowing());
				press(iconLabel(pane, pane.getComponent(1)));
				assertTrue(right.isShowing());
				assertTrue(left.isShowing());
			} finally {
				frame.dispose();
			}
		});
	}

	/** 指定した部分の中の、アイコンだけのラベル */
	private static JLabel iconLabel(Container c, Component in) {
		for (Component child : c.getComponents()) {
			if (child instanceof JLabel && ((JLabel) child).getIcon() != null
					&& SwingUtilities.isDescendingFrom(child, in)) return (JLabel) child;
			if (child instanceof Container) {
				JLabel found = iconLabel((Container) child, in);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static void press(JLabel label) {
		// Sends a synthetic press at (1,1) with no modifiers and a click count of 1. dispatchEvent
		// delivers it synchronously to the label's listeners.
		label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false));
	}
}
