/*
 * Drives the running application through TestApp and the global actions, then checks tabs, window
 * titles, table contents and which actions are enabled. Swing state is read and changed inside
 * blocks passed to edt, which also hands back values. Actions that open a file chooser or a
 * question dialog are started with TestApp.later, and the code then waits for that window before
 * operating it. One case starts a second JVM to check that a second launch passes its file to the
 * running instance. Every case closes all tabs afterwards.
 */
package com.pelvavik;

import static com.pelvavik.TestApp.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavik.config.FileConf;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.CsvViewPanel;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * メインウィンドウ(タブ、新規作成、名前を付けて保存、再読み込み、二重起動)のテストです。
 */
class MainWindowTest {

	@BeforeEach
	void setUp() {
		TestApp.start();
	}

	@AfterEach
	void tearDown() {
		// Closing every tab keeps one case's sheets from leaking into the next.
		TestApp.closeAllTabs();
	}

	@Test
	void twoFilesOpenAsTabsAndTabsSwitch() {
		CsvViewPanel a = TestApp.open(TestApp.file("a.csv", "a1,a2\nb1,b2\n"));
		// The second file is tab-separated and opened last, so it becomes the current tab and its
		// cell (0, 1) reads "y".
		CsvViewPanel b = TestApp.open(TestApp.file("b.csv", "x\ty\n"));
		edt(() -> {
			assertEquals(2, C001Global.controller.getTabCount());
			assertEquals(b, C001Global.controller.getCsvViewTab());
			assertTrue(C001Global.mainFrame.getTitle().contains("b.csv"));
			assertEquals("y", b.getCsvEditorTable().getTable().getValueAt(0, 1));

			// The actions ignore their event, so null is passed; with b current, the next tab is
			// a.
			C001Global.actions.viewNextTabAction.actionPerformed(null);
			assertEquals(a, C001Global.controller.getCsvViewTab());
			assertEquals("b2", C001Global.controller.getCurrentCsvTable().getTable().getValueAt(1, 1));
			// A tab loaded from a file can be reloaded.
			assertTrue(C001Global.actions.fileReloadSameSettingAction.isEnabled());

			// Closing a leaves b as the only and current tab.
			C001Global.actions.fileCloseAction.actionPerformed(null);
			assertEquals(1, C001Global.controller.getTabCount());
			assertEquals(b, C001Global.controller.getCsvViewTab());
		});
	}

	@Test
	void newSheetHasInitialSizeAndNoFile() {
		edt(() -> {
			C001Global.actions.fileNewAction.actionPerformed(null);
			DataTable table = C001Global.controller.getCurrentCsvTable().getTable();
			assertEquals((int) FileConf.getInstance().getInitRow(), table.getRowCount());
			assertEquals((int) FileConf.getInstance().getInitColumn(), table.getColumnCount());
			// A new sheet has no file, so reload is disabled while save stays enabled.
			assertFalse(C001Global.actions.fileReloadSameSettingAction.isEnabled());
			assertTrue(C001Global.actions.fileSaveAction.isEnabled());
		});
	}

	@Test
	void saveAsThenReloadReadsTheSavedText() throws Exception {
		// A throwaway file supplies the temporary folder; deleting the target first means exists()
		// below proves this save wrote it.
		File target = new File(TestApp.file("dummy", "").getParentFile(), "saved.csv");
		target.delete();
		edt(() -> {
			C001Global.actions.fileNewAction.actionPerformed(null);
			DataTable table = C001Global.controller.getCurrentCsvTable().getTable();
			// The first value holds a comma, so the saved text must quote it.
			table.setValueAt("a,b", 0, 0);
			table.setValueAt("c", 0, 1);
		});
		// Save As shows a modal chooser, so the action is started later and the chooser is driven
		// once it is showing.
		TestApp.later(() -> C001Global.actions.fileSaveAsAction.actionPerformed(null));
		JFileChooser chooser = (JFileChooser) edt(() -> C001Global.getFileChooser());
		TestApp.waitUntil(() -> edt(() -> chooser.isShowing()));
		edt(() -> {
			chooser.setSelectedFile(target);
			chooser.approveSelection();
		});
		// Waits both for the file and for reload to become enabled, which marks the tab as tied to
		// the saved file.
		TestApp.waitUntil(() -> target.exists() && edt(() -> C001Global.actions.fileReloadSameSettingAction.isEnabled()));

		String text = new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8);
		// The file text is passed as the failure message.
		assertTrue(text.startsWith("\"a,b\",\"c\""), text);

		edt(() -> {
			DataTable table = C001Global.controller.getCurrentCsvTable().getTable();
			// After "x" is written and save() is called on the edit manager, reloading from disk
			// brings back "c".
			table.setValueAt("x", 0, 1);
			table.getEditManager().save();
			C001Global.actions.fileReloadSameSettingAction.actionPerformed(null);
			table = C001Global.controller.getCurrentCsvTable().getTable();
			assertEquals("a,b", table.getValueAt(0, 0));
			assertEquals("c", table.getValueAt(0, 1));
			assertTrue(C001Global.mainFrame.getTitle().contains("saved.csv"));
		});
	}

	/** 1 行目が BOM だけでも、続く行から区切り文字と囲み文字を判定する */
	@Test
	void bomOnlyFirstLineStillDetectsSeparatorAndQuote() {
		// The first line holds only a byte-order mark, so the separator (tab), the quote
		// (apostrophe) and the CRLF line separator must come from the following line.
		CsvViewPanel tab = TestApp.open(TestApp.file("bomline.csv", "\uFEFF\r\n'a'\t'b'\r\n"));
		edt(() -> {
			assertEquals('\t', tab.getCsvModel().getCsvMeta().getSeparator());
			assertEquals('\'', tab.getCsvModel().getCsvMeta().getQuote());
			assertEquals("\r\n", tab.getCsvModel().getCsvMeta().getLineSeparator());
		});
	}

	@Test
	void secondStartHandsItsFileToTheRunningInstance() throws Exception {
		File f = TestApp.file("handed.csv", "h1,h2\n");
		List<String> cmd = new ArrayList<String>();
		// The child JVM uses this JVM's java binary, class path and user.home, and gets the file
		// as its only argument.
		cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add("-Duser.home=" + System.getProperty("user.home"));
		cmd.add(C001Main.class.getName());
		cmd.add(f.getPath());
		Process p = new ProcessBuilder(cmd).inheritIO().start();
		// waitFor returns false on a 30-second timeout; exit code 0 means the second launch
		// finished normally after handing over the file.
		assertTrue(p.waitFor(30, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());

		TestApp.waitForTab(f);
		assertEquals("h2", TestApp.table().getValueAt(0, 1));
	}

	/** フォーカスのあるボタンでキーを押します。 */
	private static void pressKey(int code) {
		edt(() -> {
			Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			// A KEY_PRESSED event with no modifiers and an undefined character, sent straight to
			// the current focus owner.
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
		});
	}

	/** 変更したタブの再読み込みで出る確認(はい/キャンセル): 矢印キーでボタンを移り、ウィンドウを動かした後も同じダイアログで出る */
	@Test
	void discardQuestionOnReloadTakesArrowKeysAndIsReusedAfterTheWindowMoves() {
		TestApp.open(TestApp.file("ask.csv", "a,b\n"));
		DataTable table = TestApp.table();
		// The changed cell makes reload ask before discarding, and the modal question is why the
		// action runs later.
		edt(() -> table.setValueAt("x", 0, 0));
		TestApp.later(() -> C001Global.actions.fileReloadSameSettingAction.actionPerformed(null));
		Dialog first = TestApp.dialog("変更を破棄しますか");
		AbstractButton yes = TestApp.find(first, AbstractButton.class, b -> b.getText().startsWith("はい"));
		AbstractButton cancel = TestApp.find(first, AbstractButton.class, b -> "キャンセル".equals(b.getText()));
		// The dialog opens with focus on the yes button; the right arrow moves to cancel and the
		// left arrow moves back.
		TestApp.waitUntil(() -> edt(() -> yes.isFocusOwner()));
		pressKey(KeyEvent.VK_RIGHT);
		TestApp.waitUntil(() -> edt(() -> cancel.isFocusOwner()));
		pressKey(KeyEvent.VK_LEFT);
		TestApp.waitUntil(() -> edt(() -> yes.isFocusOwner()));
		TestApp.press(first, "キャンセル");
		TestApp.waitUntil(() -> edt(() -> !first.isShowing()));

		// Moving the main window by 20 pixels before the second reload checks that the same dialog
		// instance is reused.
		edt(() -> C001Global.mainFrame.setLocation(C001Global.mainFrame.getX() + 20, C001Global.mainFrame.getY() + 20));
		TestApp.later(() -> C001Global.actions.fileReloadSameSettingAction.actionPerformed(null));
		Dialog second = TestApp.dialog("変更を破棄しますか");
		TestApp.press(second, "キャンセル");
		assertSame(first, second);
		// Both questions were cancelled, so the edited value "x" is still in the table.
		assertEquals("x", edt(() -> table.getValueAt(0, 0)));
	}
}
