/*
 * Test helper that boots the application once per JVM through its main entry point. It lets tests
 * run code on the Swing event thread, write fixture files, open them as tabs, and drive modal
 * dialogs by polling the window list. Blocking work goes through edt, which uses invokeAndWait and
 * rethrows any failure on the caller's thread. An action that opens a modal dialog goes through
 * later instead, which leaves the test thread free to find the dialog with window or dialog and
 * click its buttons with press. Every wait is a waitUntil poll that fails after 10 seconds and
 * lists the texts of the showing windows.
 */
package com.pelvavik;

import com.pelvavik.dialog.FileConfigDialog;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.CsvViewPanel;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * テストの共通部品です。プログラムを起動処理(C001Main)のとおりに一度だけ起動し、
 * イベントスレッドでの実行、ファイルを開く、モーダルダイアログの操作を提供します。
 */
public final class TestApp {

	/**
	 * Like Runnable, but the body may throw checked exceptions, so test code can call methods that
	 * declare Exception.
	 */
	public interface Task {
		void run() throws Exception;
	}

	/**
	 * Read and written only inside the synchronized start, so it is guarded by the class lock.
	 */
	private static boolean started = false;

	private TestApp() {
	}

	/**
	 * プログラムを起動します(JVM ごとに一度)。メインウィンドウが表示されるまで待ちます。
	 */
	public static synchronized void start() {
		if (started) {
			return;
		}
		// Set before main runs, so a later call returns at once even if startup threw.
		started = true;
		C001Main.main(new String[0]);
		// main can return before the frame is visible, so the check is polled, and it runs on the
		// event thread because it reads Swing state.
		waitUntil(() -> edt(() -> C001Global.mainFrame != null && C001Global.mainFrame.isShowing()));
	}

	/**
	 * Blocks until c has run on the event thread and returns its result. Anything c throws,
	 * assertion errors included, is caught there and rethrown here wrapped in RuntimeException, so
	 * the test fails instead of the event thread logging it. It must not be called from the event
	 * thread itself, because invokeAndWait rejects that with an Error.
	 */
	public static <T> T edt(Callable<T> c) {
		AtomicReference<T> ret = new AtomicReference<T>();
		AtomicReference<Throwable> error = new AtomicReference<Throwable>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					ret.set(c.call());
				} catch (Throwable t) {
					error.set(t);
				}
			});
		} catch (Exception e) {
			// Covers an interrupt of the waiting thread or an InvocationTargetException from
			// invokeAndWait itself.
			throw new RuntimeException(e);
		}
		if (error.get() != null) {
			throw new RuntimeException(error.get());
		}
		return ret.get();
	}

	/**
	 * Overload for bodies with no result: it runs r through the Callable form and returns a null
	 * value that is discarded.
	 */
	public static void edt(Task r) {
		edt(() -> {
			r.run();
			return null;
		});
	}

	/**
	 * イベントスレッドで後から実行します。モーダルダイアログを開く操作に使います。
	 */
	public static void later(Task r) {
		// Does not wait, so the caller keeps running while a modal dialog opened by r blocks
		// inside the event thread. An exception from r is rethrown on the event thread and never
		// reaches the caller.
		SwingUtilities.invokeLater(() -> {
			try {
				r.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * テスト用のファイルを UTF-8 で書きます。
	 */
	public static File file(String name, String content) {
		return file(name, content, StandardCharsets.UTF_8);
	}

	/**
	 * Writes under user.home/test-files and replaces any file of the same name, so a test that
	 * reuses a name always starts from the given content.
	 */
	public static File file(String name, String content, Charset charset) {
		try {
			File dir = new File(System.getProperty("user.home"), "test-files");
			dir.mkdirs();
			File f = new File(dir, name);
			Files.write(f.toPath(), content.getBytes(charset));
			return f;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * ファイルを「開く」と同じ処理で開き、そのタブを返します。
	 */
	public static CsvViewPanel open(File f) {
		// start is called here so that a test class with no other setup can open files.
		start();
		// Goes through later because opening can show a modal configuration dialog, which would
		// block edt until someone closes it.
		later(() -> C001Global.actions.fileOpenAction.openFile(f));
		return waitForTab(f);
	}

	/**
	 * f のタブが選択されるまで待ちます。自動判定が無効(既定)のときに出る読み込み設定のダイアログは OK で閉じます。
	 */
	public static CsvViewPanel waitForTab(File f) {
		AtomicReference<CsvViewPanel> ret = new AtomicReference<CsvViewPanel>();
		// On each poll, OK is clicked on every showing FileConfigDialog. The poll succeeds only
		// once the selected tab's model file equals f, and ret keeps the last tab it saw.
		waitUntil(() -> edt(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof FileConfigDialog) {
					find(w, AbstractButton.class, b -> "OK".equals(b.getText())).doClick();
				}
			}
			CsvViewPanel tab = C001Global.controller.getCsvViewTab();
			ret.set(tab);
			return tab != null && f.equals(tab.getCsvModel().getFile());
		}));
		return ret.get();
	}

	/** 選択中のタブの表です。 */
	public static DataTable table() {
		return edt(() -> C001Global.controller.getCurrentCsvTable().getTable());
	}

	/**
	 * 保存を問わずにすべてのタブを閉じます。
	 */
	public static void closeAllTabs() {
		// Always removes index 0 until the count is zero. Before each tab is removed, its edit
		// manager is saved so that closing has no unsaved change to ask about.
		edt(() -> {
			while (C001Global.controller.getTabCount() > 0) {
				Component tab = C001Global.tabbedPane.getComponentAt(0);
				if (tab instanceof CsvViewPanel) {
					((CsvViewPanel) tab).getCsvEditorTable().getTable().getEditManager().save();
				}
				C001Global.controller.removeTab(tab);
			}
		});
	}

	/**
	 * 条件を満たす表示中のウィンドウを待ちます(10 秒まで)。
	 */
	public static Window window(Predicate<Window> p) {
		// Returns the first showing window that matches, in Window.getWindows order.
		AtomicReference<Window> ret = new AtomicReference<Window>();
		waitUntil(() -> edt(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && p.test(w)) {
					ret.set(w);
					return true;
				}
			}
			return false;
		}));
		return ret.get();
	}

	/**
	 * 文言に text を含む表示中のダイアログを待ちます。
	 */
	public static Dialog dialog(String text) {
		// Matches against text(w), which holds the title, the option-pane message, and the label,
		// text and button texts. The cast cannot fail because the predicate already requires a
		// Dialog.
		return (Dialog) window(w -> w instanceof Dialog && text(w).contains(text));
	}

	/**
	 * 文言が text のボタンを押します。
	 */
	public static void press(Container c, String text) {
		edt(() -> {
			// Matches the exact text or the text followed by "(". For example, press(d, "キャンセル")
			// also finds a button labelled "キャンセル(C)" with a mnemonic suffix.
			AbstractButton b = find(c, AbstractButton.class, x -> text.equals(x.getText())
					|| (x.getText() != null && x.getText().startsWith(text + "(")));
			if (b == null) {
				// This is thrown on the event thread, so the caller receives it wrapped in
				// RuntimeException by edt.
				throw new AssertionError("button not found: " + text);
			}
			b.doClick();
		});
	}

	/** このプロセスが f を開いたままか(/proc/self/fd で調べる) */
	public static boolean isOpen(File f) throws IOException {
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				if (Files.readSymbolicLink(fd.toPath()).equals(f.getCanonicalFile().toPath())) {
					return true;
				}
			} catch (IOException e) {
				// 調べている間に閉じた
			}
		}
		return false;
	}

	/**
	 * 部品の中のラベル、テキスト、メッセージ、タイトルをつないだ文字列です。
	 */
	public static String text(Component c) {
		// Walks depth-first, parent before children, and ends every piece with a newline.
		StringBuilder sb = new StringBuilder();
		collect(c, sb);
		return sb.toString();
	}

	private static void collect(Component c, StringBuilder sb) {
		if (c instanceof Dialog && ((Dialog) c).getTitle() != null) {
			sb.append(((Dialog) c).getTitle()).append('\n');
		}
		if (c instanceof JOptionPane) {
			// The message may be any object; append(Object) writes its toString, or "null".
			sb.append(((JOptionPane) c).getMessage()).append('\n');
		}
		if (c instanceof JLabel && ((JLabel) c).getText() != null) {
			sb.append(((JLabel) c).getText()).append('\n');
		}
		if (c instanceof JTextComponent) {
			sb.append(((JTextComponent) c).getText()).append('\n');
		}
		if (c instanceof AbstractButton && ((AbstractButton) c).getText() != null) {
			sb.append(((AbstractButton) c).getText()).append('\n');
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, sb);
			}
		}
	}

	/**
	 * Pre-order depth-first search that can return c itself. It returns null when nothing matches,
	 * and callers that call doClick on the result rely on a match existing.
	 */
	public static <T extends Component> T find(Component c, Class<T> type, Predicate<T> p) {
		if (type.isInstance(c) && p.test(type.cast(c))) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T ret = find(child, type, p);
				if (ret != null) {
					return ret;
				}
			}
		}
		return null;
	}

	/**
	 * Used only in the timeout message: each showing window appears as its simple class name
	 * followed by its text flattened to one line.
	 */
	private static String showingWindows() {
		StringBuilder sb = new StringBuilder();
		for (Window w : Window.getWindows()) {
			if (w.isShowing()) {
				sb.append(w.getClass().getSimpleName()).append('[').append(text(w).replace('\n', ' ')).append("] ");
			}
		}
		return sb.toString();
	}

	public static void waitUntil(Callable<Boolean> cond) {
		// The deadline is 10000 ms from the first call. cond is checked before the deadline, so it
		// always runs at least once, and it is re-polled every 50 ms.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!cond.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out; showing: " + showingWindows());
				}
				Thread.sleep(50);
			}
		} catch (AssertionError e) {
			// AssertionError is passed through unwrapped so the timeout message stays on top.
			// Other exceptions, including those from cond and an interrupted sleep, are wrapped.
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
