/*
 * Toolbar whose added buttons never take focus. Buttons for ExAction actions also get a tooltip
 * that the action generates.
 */
package com.pelvavik.common.swing.component;

import com.pelvavik.common.swing.action.ExAction;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class ExToolBar extends JToolBar {

	private static final long serialVersionUID = 7597981227923233779L;

	@Override
	public JButton add(Action action) {
		JButton button = super.add(action);
		button.setFocusable(false);
		// Other actions keep whatever tooltip JToolBar derived for them.
		if (action instanceof ExAction) {
			button.setToolTipText(((ExAction)action).generateToolTipText());
		}
		return button;
	}
}
