/*
 * Holds one shared DummyAction, created when the class loads and handed out by get() so every
 * caller reuses the same ExAction.
 */
package com.pelvavik.action;

import com.pelvavik.common.swing.action.ExAction;

/**
 * {@code DummyAction}
 */
public class DummyAction extends ExAction {
	
	private static DummyAction dummyAction = new DummyAction();
	
	public static DummyAction get() {
		return dummyAction;
	}

	private static final long serialVersionUID = 6677091498280511113L;
}
