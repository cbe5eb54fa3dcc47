/*
 * A plain JMenuItem subclass that adds no behaviour of its own.
 */
package com.pelvavik.common.swing.component;

import javax.swing.JMenuItem;

public class ExMenuItem extends JMenuItem {

	private static final long serialVersionUID = 1007506805714241767L;
	
}
