/*
 * JFileChooser that runs an optional callback whenever the user approves a selection, before the
 * normal approve handling closes the chooser.
 */
package com.pelvavik.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/**
 * 開く・保存のファイル選択ダイアログです。選択が確定したときに setApproveSelectionAction の処理を実行します。
 */
public class ExFileChooser extends JFileChooser {

	private static final long serialVersionUID = 4510985412315937870L;

	private ActionListener approveSelectionAction;

	public ExFileChooser() {
		super();
	}

	public void setApproveSelectionAction(ActionListener approveSelectionAction) {
		this.approveSelectionAction = approveSelectionAction;
	}

	@Override
	public void approveSelection() {
		if (approveSelectionAction != null) {
			// The event carries this chooser as its source and APPROVE_SELECTION as its command.
			// It runs before super, while the chooser is still showing.
			approveSelectionAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, APPROVE_SELECTION));
		}
		super.approveSelection();
	}
}
