/*
 * Exercises macros end to end: recording key presses on a table, loading, playing and saving
 * script files, a user macro bound to Ctrl+1, a quote macro used when saving, library scripts, and
 * several script functions. The app is started once for the class and tabs are closed after each
 * test. table, value and select act on the tab selected at the time of the call, and choose
 * answers the file chooser that KeyMacro opens for loading and saving.
 */
package com.pelvavik.macro;

import static com.pelvavik.TestApp.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pelvavik.common.swing.component.RegulatedTextField;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.config.MacroConf;
import com.pelvavik.dto.Actions;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.CsvViewPanel;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * マクロの記録・実行・読み込み・保存・ユーザー定義マクロ・囲み文字マクロのテストです。
 */
class MacroTest {

	@BeforeAll
	static void startApp() {
		start();
	}

	@AfterEach
	void tearDown() {
		closeAllTabs();
	}

	private static Object value(int r, int c) {
		return table().getValueAt(r, c);
	}

	private static void select(int r, int c) {
		DataTable t = table();
		edt(() -> t.changeSelection(r, c, false, false));
	}

	/** フォーカスのある部品へ、押す・文字・離すのキー操作を送ります。ch が CHAR_UNDEFINED なら文字は送りません。 */
	private static void key(int code, char ch) {
		for (int id : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_TYPED, KeyEvent.KEY_RELEASED }) {
			if (id == KeyEvent.KEY_TYPED && ch == KeyEvent.CHAR_UNDEFINED) {
				continue;
			}
			edt(() -> {
				Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
				// Each event goes to the focus owner at the moment it is sent, and KEY_TYPED
				// carries VK_UNDEFINED as its key code because AWT requires that for typed events.
				c.dispatchEvent(new KeyEvent(c, id, System.currentTimeMillis(), 0,
						id == KeyEvent.KEY_TYPED ? KeyEvent.VK_UNDEFINED : code, ch));
			});
		}
	}

	/** 利用者がクリックしたときのように、選択中のタブの表にフォーカスを移します。 */
	private static void focusTable() {
		DataTable t = table();
		// requestFocus is repeated inside the wait because focus moves asynchronously and may not
		// be granted on the first call.
		waitUntil(() -> edt(() -> {
			t.requestFocus();
			return t.isFocusOwner();
		}));
	}

	private static void play() {
		edt(() -> C001Global.actions.macroPlayAction.actionPerformed(null));
	}

	/** 開いたファイル選択で file を選びます。 */
	private static void choose(File file) {
		// 選択ダイアログはアクションがイベントスレッドで作るので、そこで取り出す
		JFileChooser fc = edt(() -> KeyMacro.getFileChooser());
		waitUntil(() -> edt(() -> fc.isShowing()));
		edt(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
	}

	@Test
	void recordOnOneTabPlayOnAnother() {
		open(file("rec1.csv", "a,b,c\r\nd,e,f\r\n"));
		select(0, 0);
		later(() -> C001Global.actions.macroRecordAction.actionPerformed(null));
		// Recording starts only after the prompt is confirmed.
		press(dialog("キーの記録を開始しますか"), "はい");
		focusTable();
		// From (0,0), two right moves reach column 2, where typing x'y and pressing Enter writes
		// the text into (0,2); the apostrophe must survive both recording and playback.
		key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		for (char ch : "x'y".toCharArray()) {
			key(KeyEvent.getExtendedKeyCodeForChar(ch), ch);
		}
		key(KeyEvent.VK_ENTER, '\n');
		// Calling the record action a second time stops recording.
		edt(() -> C001Global.actions.macroRecordAction.actionPerformed(null));
		assertEquals("x'y", value(0, 2));

		open(file("rec2.csv", "a,b,c\r\nd,e,f\r\n"));
		select(0, 0);
		focusTable();
		play();
		waitUntil(() -> "x'y".equals(value(0, 2)));
		// (0,1) still holds b, so playback only moved across it and typed into (0,2).
		assertEquals("b", value(0, 1));
	}

	@Test
	void loadScriptThatSetsAndSortsThenPlayAgainAfterEdit() throws Exception {
		open(file("load.csv", "1\r\n2\r\n3\r\n"));
		// The script writes c, a and b into column 0 and then sorts on that column, so after
		// playing the column reads a, b, c.
		File js = file("setsort.js", "setValue('c',0,0);setValue('a',1,0);setValue('b',2,0);sortQuery().orderBy(0).execute();");
		later(() -> C001Global.actions.macroLoadAction.actionPerformed(null));
		choose(js);
		play();
		waitUntil(() -> "c".equals(value(2, 0)));
		assertEquals("a", value(0, 0));
		assertEquals("b", value(1, 0));

		// 書き換えたファイルは、エンジンを使い回す既定の設定でも次の実行で読み直される
		MacroConf.getInstance().setNotClear(true);
		Files.writeString(js.toPath(), "setValue('z',0,0);");
		js.setLastModified(js.lastModified() + 2000);
		play();
		waitUntil(() -> "z".equals(value(0, 0)));
	}

	@Test
	void saveMacroAndReadFileBack() throws Exception {
		String script = "setValue('s',0,0);\r\n";
		// setMacro installs the script directly, so save as has content to write without any
		// recording.
		edt(() -> KeyMacro.setMacro(new Macro(script)));
		File out = new File(System.getProperty("user.home"), "test-files/saved.js");
		out.delete();
		later(() -> C001Global.actions.macroSaveAsAction.actionPerformed(null));
		choose(out);
		// ファイルは作られてから書かれるので、中身が書かれるまで待つ
		waitUntil(() -> out.length() > 0);
		assertEquals(script, Files.readString(out.toPath(), StandardCharsets.UTF_8));
	}

	@Test
	void userMacroInSlotOneRunsAndSurvivesFlushAndLoad() {
		open(file("user.csv", "a,b\r\n"));
		File js = file("user1.js", "setValue('u1',0,0);");
		later(() -> C001Global.actions.macroManagerAction.actionPerformed(null));
		Dialog d = dialog("ユーザー定義マクロを登録します");
		edt(() -> {
			// The name mixes a double quote and a comma, and it must come back unchanged after
			// flush and load.
			find(d, RegulatedTextField.class, f -> true).setText("集計\"1,2");
			// The path goes to the plain text field, told apart from the name field by not being a
			// RegulatedTextField.
			find(d, JTextField.class, f -> !(f instanceof RegulatedTextField)).setText(js.getAbsolutePath());
		});
		press(d, "OK");
		// The macro registered in slot 0 is run through the action bound to Ctrl+1.
		edt(() -> Actions.getAction(KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_DOWN_MASK))
				.actionPerformed(null));
		waitUntil(() -> "u1".equals(value(0, 0)));

		UserMacroContainer container = UserMacroContainer.getInstance();
		edt(() -> {
			// Slot 0 is cleared between flush and load, so the assertions depend on data read back
			// rather than on the object still held in memory.
			container.flush();
			container.set(0, null);
			container.load();
		});
		assertEquals("集計\"1,2", container.get(0).getName());
		assertEquals(js.getAbsoluteFile(), container.get(0).getFile());
		assertTrue(container.getMenuItem(0).isEnabled());
	}

	@Test
	void quoteMacroQuotesOnlyWhereItSays() throws Exception {
		File f = file("quote.csv", "a,b,c\r\nd,e,f\r\n");
		CsvViewPanel tab = open(f);
		edt(() -> {
			CsvMeta meta = tab.getCsvModel().getCsvMeta();
			meta.setQuote('"');
			// With quote type 2 and this function, a field is quoted only where the function
			// returns true; columnNo 2 is the second column, so b and e are quoted on save.
			meta.setQuoteType(2);
			meta.setQuoteMacro("return columnNo == 2;");
		});
		// 設定ダイアログを開いて OK しても関数は変わらない
		later(() -> C001Global.actions.filePropertiesAction.actionPerformed(null));
		press(dialog(AppProperties.get("label.action.file.properties")), "OK");
		// exec saves the tab, and the wait compares the whole file text, including the CRLF line
		// ends.
		edt(() -> C001Global.actions.fileSaveAction.exec(tab));
		waitUntil(() -> Files.readString(f.toPath()).equals("a,\"b\",c\r\nd,\"e\",f\r\n"));
	}

	/** ライブラリのフォルダの .js で定義した関数をマクロから呼べます */
	@Test
	void libraryFunctionIsCalled() throws Exception {
		open(file("lib.csv", "a,b\r\n"));
		File lib = new File(System.getProperty("user.home"), "test-files/jslib");
		lib.mkdirs();
		Files.writeString(new File(lib, "lib.js").toPath(), "function libf(){ setValue('L',0,0); }");
		MacroConf conf = MacroConf.getInstance();
		// The library settings are saved here and restored in finally, so later tests see the
		// original values.
		String dir = conf.getLibDir();
		Boolean use = conf.getUseLib();
		conf.setLibDir(lib.getAbsolutePath());
		conf.setUseLib(true);
		try {
			edt(() -> KeyMacro.setMacro(new Macro("libf();")));
			play();
			waitUntil(() -> "L".equals(value(0, 0)));
		} finally {
			conf.setLibDir(dir);
			conf.setUseLib(use);
		}
	}

	/** document.open に渡した Property の文字コードでファイルを読みます */
	@Test
	void openWithPropertyReadsInItsCharset() {
		File f = file("latin1.csv", "é,b\r\n");
		edt(() -> KeyMacro.setMacro(new Macro("var p = new Packages.com.pelvavik.macro.ifs.Property();"
				+ "p.charset = 'ISO-8859-1'; document.open('" + f.getAbsolutePath() + "', p);")));
		play();
		waitForTab(f);
		// é is stored as two UTF-8 bytes, so reading them as ISO-8859-1 gives the two characters
		// Ã©, which shows that the property's charset was used.
		assertEquals("Ã©", value(0, 0));
	}

	/** read(パス, 文字コード) はファイルの内容を返します */
	@Test
	void readReturnsFileText() {
		open(file("read.csv", "a,b\r\n"));
		File txt = file("read.txt", "本文");
		edt(() -> KeyMacro.setMacro(new Macro("setValue(read('" + txt.getAbsolutePath() + "', 'UTF-8'),0,0);")));
		play();
		waitUntil(() -> "本文".equals(value(0, 0)));
	}

	/** キーの割り当てのないアクション(再読み込み)を呼んでも、マクロは続きます */
	@Test
	void actionWithoutKeyRunsFromMacro() {
		open(file("reload.csv", "a,b\r\n"));
		edt(() -> KeyMacro.setMacro(new Macro("document.reload(); setValue('r',0,0);")));
		play();
		waitUntil(() -> "r".equals(value(0, 0)));
	}

	@Test
	void syntaxErrorIsReported() {
		edt(() -> KeyMacro.setMacro(new Macro("setValue('a',0,0")));
		play();
		// The error report is found by the text no-name, and disposing it ends the test.
		Dialog d = dialog("no-name");
		edt(() -> d.dispose());
	}
}
