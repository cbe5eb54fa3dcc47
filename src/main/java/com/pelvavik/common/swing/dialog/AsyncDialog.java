/*
 * A progress dialog with three status lines and one cancel button. A worker thread updates the
 * lines through setText1 to setText3 and polls isCanceled, while the cancel path on the event
 * thread only raises a flag. The text setters can be called from any thread because they pass the
 * label update to the event dispatch thread when needed.
 */
package com.pelvavik.common.swing.dialog;

import com.pelvavik.common.swing.util.SwUtil;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 処理中に表示するダイアログ。状況を3行で表示し、キャンセルできる。
 * 処理側は isCanceled() を見て中断する。
 */
public class AsyncDialog extends AbstractDialog {

	private static final long serialVersionUID = 5566398214770062671L;

	/**
	 * The field is volatile so that a flag set on the event thread is seen by a worker polling
	 * isCanceled. It is never reset, so a dialog instance stays cancelled once it has been
	 * cancelled.
	 */
	private volatile boolean canceled = false;

	private JLabel label1;
	private JLabel label2;
	private JLabel label3;

	public AsyncDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		init();
	}

	public AsyncDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		init();
	}

	private void init() {
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		// Each label starts with a single space, so all three rows keep their text height before
		// any status is set.
		label1 = new JLabel(" ", SwUtil.getImageIcon("progress.gif"), JLabel.LEFT);
		label2 = new JLabel(" ");
		label3 = new JLabel(" ");
		contentPanel.add(label1);
		contentPanel.add(label2);
		contentPanel.add(label3);
	}

	/**
	 * キャンセルボタンのみ
	 */
	@Override
	protected JPanel createButtonPane() {
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPane.add(cancelButton);
		// Because cancel is the default button, pressing Enter in the dialog also cancels.
		getRootPane().setDefaultButton(cancelButton);
		return buttonPane;
	}

	/**
	 * キャンセル、ESC、閉じるボタンで中断を記録してダイアログを閉じる。
	 */
	@Override
	protected boolean processCancel() {
		canceled = true;
		return true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void setText1(String text) {
		setText(label1, text);
	}

	public void setText2(String text) {
		setText(label2, text);
	}

	public void setText3(String text) {
		setText(label3, text);
	}

	/**
	 * 処理側のスレッドからも呼ばれるのでイベントスレッドで設定する。
	 */
	private static void setText(final JLabel label, final String text) {
		if (SwingUtilities.isEventDispatchThread()) {
			label.setText(text);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					label.setText(text);
				}
			});
		}
	}
}
