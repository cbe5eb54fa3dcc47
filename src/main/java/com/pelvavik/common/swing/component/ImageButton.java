/*
 * Toggle button that shows an icon, optionally with text, aligned to the leading edge and with no
 * painted border.
 */
package com.pelvavik.common.swing.component;

import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class ImageButton extends JToggleButton {

	private static final long serialVersionUID = -4259167581547761391L;

	public ImageButton(Icon icon) {
		this(null, icon);
	}

	public ImageButton(String text, Icon icon) {
		// AbstractButton's protected init sets text and icon in one step. Text may be null, as the
		// one-argument constructor passes it.
		init(text, icon);
		setBorderPainted(false);
		setHorizontalAlignment(SwingConstants.LEADING);
	}

}
