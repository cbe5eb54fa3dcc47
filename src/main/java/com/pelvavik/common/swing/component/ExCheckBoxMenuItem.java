/*
 * Checkbox menu item that can carry one arbitrary parameter object next to its action, so that
 * handlers can read it back through getParam.
 */
package com.pelvavik.common.swing.component;

import com.pelvavik.common.swing.action.ExAction;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

public class ExCheckBoxMenuItem extends JCheckBoxMenuItem {

	/**
	 * Payload chosen by the caller. It is null unless it was given to the three-argument
	 * constructor or to setParam, and nothing in this class reads it.
	 */
	private Object param;
	private static final long serialVersionUID = 3518540507468742795L;
	public ExCheckBoxMenuItem() {
		super();
	}

	/**
	 * The action is installed first and setText then replaces the label the action supplied, so
	 * the given name wins over the action's own name.
	 */
	public ExCheckBoxMenuItem(ExAction action, String name, Object param) {
		super(action);
		setText(name);
		this.param = param;
	}

	public ExCheckBoxMenuItem(ExAction action, String name) {
		this(action, name, null);
	}

	public ExCheckBoxMenuItem(Action a) {
		super(a);
	}

	public ExCheckBoxMenuItem(Icon icon) {
		super(icon);
	}

	public ExCheckBoxMenuItem(String text, boolean b) {
		super(text, b);
	}

	public ExCheckBoxMenuItem(String text, Icon icon, boolean b) {
		super(text, icon, b);
	}

	public ExCheckBoxMenuItem(String text, Icon icon) {
		super(text, icon);
	}

	public ExCheckBoxMenuItem(String text) {
		super(text);
	}
	public Object getParam() {
		return param;
	}
	public void setParam(Object param) {
		this.param = param;
	}
}
