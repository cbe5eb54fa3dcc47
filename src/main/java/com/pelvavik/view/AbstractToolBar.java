/*
 * Base tool bar whose added action buttons never take focus.
 */
package com.pelvavik.view;

import com.pelvavik.common.swing.action.ExAction;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;

public abstract class AbstractToolBar extends JToolBar {
	private static final long serialVersionUID = 7597981227923233779L;
	
	@Override
	public JButton add(Action action) {
		JButton button = super.add(action);
		button.setFocusable(false);
		if(action instanceof ExAction){
			// Replaces the tooltip that JToolBar set from the action with the text generated by
			// the ExAction.
			button.setToolTipText(((ExAction)action).generateToolTipText());
		}
		return button;
	}

}
