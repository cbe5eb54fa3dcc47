/*
 * Wraps one AsyncDialog per monitor to show it, update its three text lines and close it, while
 * recording whether it was started and whether it reported cancellation. begin marks the monitor
 * started and shows the dialog centred on its owner; end hides and disposes it. setDialogSize
 * packs before setting bounds, so the given width and height replace the packed size.
 */
package com.pelvavik.common.swing.dialog;

import java.awt.Dialog;
import java.awt.Frame;

public class AsysncDialogMonitor {

	private AsyncDialog asyncDialog;
	private boolean started = false;
	private boolean canceled;

	public boolean isStarted() {
		return started;
	}

	public boolean isCanceled() {
		return canceled;
	}

	/**
	 * @param owner
	 * @param title
	 * @param modal
	 */
	public AsysncDialogMonitor(Frame owner, String title, boolean modal) {
		asyncDialog = new AsyncDialog(owner, title, modal);
	}

	public AsysncDialogMonitor(Dialog owner, String title, boolean modal) {
		asyncDialog = new AsyncDialog(owner, title, modal);
	}

	public void setDialogSize(int width, int height) {
		packDialog();
		// The origin set here is replaced when begin centres the dialog on its owner.
		asyncDialog.setBounds(0, 0, width, height);
	}

	public void packDialog(){
		asyncDialog.pack();
	}
	/**
	 * @return the asyncDialog
	 */
	public AsyncDialog getAsyncDialog() {
		return asyncDialog;
	}

	public void begin() {
		started = true;
		// 中央に表示
		asyncDialog.setLocationRelativeTo(asyncDialog.getOwner());
		// ダイアログ表示
		asyncDialog.setVisible(true);
		// When the dialog is modal, setVisible(true) returns only after it is hidden, so this
		// reads its final cancel state; canceled is only ever set to true here, never cleared.
		if (asyncDialog.isCanceled()) {
			canceled = true;
		}
	}

	public void end() {
		asyncDialog.setVisible(false);
		asyncDialog.dispose();
	}

	public boolean isDialogVisible() {
		return asyncDialog.isVisible();
	}

	/**
	 * ラベルの文字列を変更する
	 * @param text
	 */
	public void setText1(String text) {
		asyncDialog.setText1(text);
	}

	public void setText2(String text) {
		asyncDialog.setText2(text);
	}

	public void setText3(String text) {
		asyncDialog.setText3(text);
	}
}
