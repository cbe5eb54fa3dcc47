/*
 * Popup menu that adds items under a replacement mnemonic. It either builds a JMenuItem from an
 * ExAction or relabels an item the caller passes in, using the same bracket rewrite as ExMenu.
 */
package com.pelvavik.common.swing.component;

import com.pelvavik.common.swing.action.ExAction;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ExPopupMenu extends JPopupMenu {

	private static final long serialVersionUID = -2561700947475373524L;
	
	public JMenuItem add(ExAction action, char newMnemonic) {
		JMenuItem mi = new JMenuItem(action);
		String name = action.getName();
		name = getName(name, (char)action.getMnemonicKey(), newMnemonic);
		mi.setText(name);
		mi.setMnemonic(newMnemonic);
		return add(mi);
	}
	
	@Override
	public JMenuItem add(JMenuItem menuItem) {
		return super.add(menuItem);
	}
	
	/**
	 * Changes the passed item in place. The item's current mnemonic selects which "(x)" in its
	 * text is rewritten, so an item without one keeps its text and only gets the new mnemonic.
	 */
	public JMenuItem add(JMenuItem menuItem, char newMnemonic) {
		String name = menuItem.getText();
		name = getName(name, (char)menuItem.getMnemonic(), newMnemonic);
		menuItem.setText(name);
		menuItem.setMnemonic(newMnemonic);
		return super.add(menuItem);
	}

	/**
	 * Replaces every occurrence. For example, "Copy(C)" with 'C' changed to 'K' gives "Copy(K)".
	 */
	private static final String getName(String name, char oldMnemonic, char newMnemonic) {
		return name.replace("(" + oldMnemonic + ")", "(" + newMnemonic + ")");
	}
}
