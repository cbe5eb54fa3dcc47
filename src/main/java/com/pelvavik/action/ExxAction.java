/*
 * Base class for the application's actions. Each constructor forwards to ExAction and then
 * disables the action, so a subclass must call setEnabled(true) or override isEnabled to become
 * usable. actionPerformed is final: it skips work when disabled and routes any Throwable from the
 * subclass's run to SwUtil2.handleError. getDataTable gives subclasses the current CSV table's
 * DataTable.
 */
package com.pelvavik.action;

import com.pelvavik.common.exception.IgnorableException;
import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.SwUtil2;
import com.pelvavik.view.csvtable.CsvEditorTable;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public abstract class ExxAction extends ExAction {

	private static final long serialVersionUID = 6109162242006119982L;

	public ExxAction() {
		init();
	}

	public ExxAction(char mnemonicKey) {
		super(mnemonicKey);
		init();
	}

	public ExxAction(String name, boolean addDot) {
		super(name, addDot);
		init();
	}

	public ExxAction(String name, char mnemonicKey, boolean addDot) {
		super(name, mnemonicKey, addDot);
		init();
	}

	public ExxAction(String name, char mnemonicKey) {
		super(name, mnemonicKey);
		init();
	}

	public ExxAction(String name, Icon icon) {
		super(name, icon);
		init();
	}

	public ExxAction(String name) {
		super(name);
		init();
	}

	/**
	 * Runs last in every constructor, after the superclass constructor, so the action always
	 * starts disabled.
	 */
	private void init() {
		setEnabled(false);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (!isEnabled()) {
			return;
		}

		// Catching Throwable keeps any failure in run, including IgnorableException from
		// getDataTable, from leaving actionPerformed; every such failure goes to handleError.
		try {
			run(e);
		} catch (Throwable t) {
			SwUtil2.handleError(t);
		}
	}
	/**
	 * Holds the action's work; actionPerformed calls it only when isEnabled is true.
	 */
	protected abstract void run(ActionEvent e);
	/**
	 * Throws IgnorableException instead of returning null, both when the action is disabled and
	 * when no CSV table is current, so callers need no null check.
	 */
	protected DataTable getDataTable() {
		if (!isEnabled()) {
			throw new IgnorableException();
		}
		CsvEditorTable csvEditorTable = C001Global.controller.getCurrentCsvTable();
		if (csvEditorTable == null) {
			throw new IgnorableException();
		}

		return csvEditorTable.getTable();

	}
}
