/*
 * Menu that can add an ExAction under a different mnemonic, rewriting the bracketed mnemonic
 * letter in the item's label to match.
 */
package com.pelvavik.common.swing.component;

import com.pelvavik.common.swing.action.ExAction;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class ExMenu extends JMenu {

	private static final long serialVersionUID = 1214188534243116610L;

	public ExMenu(Action action) {
		super(action);
	}

	public JMenuItem add(ExAction action, char newMnemonic) {
		JMenuItem mi = new JMenuItem(action);
		String name = action.getName();
		name = getName(name, (char)action.getMnemonicKey(), newMnemonic);
		mi.setText(name);
		// The mnemonic is set only on the new item, so the shared action keeps its own mnemonic
		// wherever else it is used.
		mi.setMnemonic(newMnemonic);
		return add(mi);
	}
	
	@Override
	public JMenuItem add(JMenuItem menuItem) {
		return super.add(menuItem);
	}
	
	/**
	 * Replaces every "(old)" in the name with "(new)". For example, "Open(O)" with old 'O' and new
	 * 'P' becomes "Open(P)". A name without that bracket comes back unchanged.
	 */
	private static final String getName(String name, char oldMnemonic, char newMnemonic) {
		return name.replace("(" + oldMnemonic + ")", "(" + newMnemonic + ")");
	}
	
}
