/*
 * Checks ProgressMonitorDialog.run from the test thread. A task that finishes or fails at once
 * must return and leave no dialog showing. A cancelable task must show its task name and progress,
 * update the bar only on the event thread, and be cancelled when its window is closed. Each test
 * builds a new dialog on the event thread with the main frame as parent.
 */
package com.pelvavik.common.swing.dialog;

import static com.pelvavik.TestApp.edt;
import static com.pelvavik.TestApp.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavik.TestApp;
import com.pelvavik.util.C001Global;

import java.awt.EventQueue;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * 進捗ダイアログ(ProgressMonitorDialog.run)のテストです。run はイベントスレッドの外から呼びます。
 */
class ProgressMonitorDialogTest {

	@BeforeAll
	static void startApp() {
		// The main frame must exist because every dialog uses it as its parent.
		TestApp.start();
	}

	private static ProgressMonitorDialog dialog() {
		return edt(() -> new ProgressMonitorDialog(C001Global.mainFrame));
	}

	/** 表示中の進捗ダイアログがあるか */
	private static boolean anyShowing() {
		return edt(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				if (w instanceof ProgressMonitorDialog && w.isShowing()) {
					return true;
				}
			}
			return false;
		});
	}

	/** すぐに done() を呼ぶ処理でも run が戻り、ダイアログは残らない */
	@Test
	void quickRunReturnsAndLeavesNoDialog() {
		// Twenty immediate runs must all return within 20 seconds. The preemptive timeout makes a
		// hang fail the test instead of blocking it.
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
			for (int i = 0; i < 20; i++) {
				dialog().run(false, m -> m.done());
			}
		});
		assertFalse(anyShowing());
	}

	/** すぐに失敗した処理のあとにダイアログが開いて残らない */
	@Test
	void failingRunLeavesNoDialog() throws Exception {
		// The task's InvocationTargetException must reach the caller of run.
		assertThrows(InvocationTargetException.class, () -> dialog().run(false, m -> {
			throw new InvocationTargetException(new RuntimeException("x"));
		}));
		// Gives a dialog that opens late time to appear before the check.
		Thread.sleep(500);
		assertFalse(anyShowing());
	}

	/** 作業名が出て、進捗がイベントスレッドで進み、取り消せる処理はウィンドウを閉じると取り消される */
	@Test
	void cancelableRunShowsTaskAndWorkAndClosingCancels() throws Exception {
		ProgressMonitorDialog d = dialog();
		AtomicBoolean offEdt = new AtomicBoolean();
		// Records whether any progress-bar change fires off the event thread. compareAndSet from
		// false means that once true is stored, it stays true.
		edt(() -> d.progressBar.addChangeListener(e -> offEdt.compareAndSet(false, !EventQueue.isDispatchThread())));
		AtomicBoolean canceled = new AtomicBoolean();
		d.run(true, m -> {
			m.beginTask("集計中", 10);
			m.worked(4);
			// This runs inside the task, off the event thread, and waits until the dialog shows
			// the value 4 and the label "集計中".
			TestApp.waitUntil(() -> edt(() -> d.isShowing() && d.progressBar.getValue() == 4
					&& find(d, JLabel.class, l -> "集計中".equals(l.getText())) != null));
			assertTrue(edt(() -> find(d, JButton.class, b -> true).isEnabled()));
			// Closing is simulated with a WINDOW_CLOSING event on the event thread; for a
			// cancelable run this must mark the monitor as cancelled.
			edt(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
			canceled.set(m.isCanceled());
			m.done();
		});
		assertTrue(canceled.get());
		assertFalse(offEdt.get());
		// After run returns, the dialog must no longer be showing.
		assertEquals(false, edt(() -> d.isShowing()));
	}
}
