/*
 * A menu whose label and mnemonic come from an ExAction built from the given name and character.
 */
package com.pelvavik.common.swing.component;

import com.pelvavik.common.swing.action.ExAction;

import javax.swing.JMenu;

public class AdaptorMenu extends JMenu {

	private static final long serialVersionUID = -4835096782543594805L;

	public AdaptorMenu(String mName, char mCode) {
		super(new ExAction(mName, mCode));
	}
}
