/*
 * Drives the Tools > Preferences dialog in the running app through the TestApp helpers and checks
 * what it stores. Each test opens the dialog through the global action and shows a page by
 * selecting its tree row. It then types into that page and presses OK or Cancel, then checks the
 * stored configuration. Component access goes through edt so that it runs on the event thread. OK
 * is pressed through later because saving can show a modal message that the test thread must
 * answer. Rows 1 to 7 of the tree are taken to be the pages named in the trailing comments.
 */
package com.pelvavik.preference;

import static com.pelvavik.TestApp.edt;
import static com.pelvavik.TestApp.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavik.TestApp;
import com.pelvavik.common.swing.dialog.PreferenceDialog;
import com.pelvavik.common.swing.dialog.prefernce.PreferencePanel;
import com.pelvavik.config.EditConf;
import com.pelvavik.config.FileConf;
import com.pelvavik.config.HistoryConf;
import com.pelvavik.config.L4jConf;
import com.pelvavik.config.MacroConf;
import com.pelvavik.config.OthersConf;
import com.pelvavik.config.ViewConf;
import com.pelvavik.constant.PathConstants;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.csvtable.undosupport.EditManager;

import java.awt.Dialog;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

/**
 * ツール > 設定 のテストです。
 */
class PreferenceDialogTest {

	private static Dialog openPreferences() {
		TestApp.start();
		// The action is posted with later because it shows a modal dialog that would otherwise
		// block this thread; window then waits for that dialog to appear.
		TestApp.later(() -> C001Global.actions.toolsPreferencesAction.actionPerformed(null));
		return (Dialog) TestApp.window(w -> w instanceof PreferenceDialog);
	}

	/** ツリーの行 row のページを表示して返す */
	private static PreferencePanel page(Dialog d, int row) {
		// Selecting the row swaps the visible page, so the showing PreferencePanel is the page for
		// that row, not one left over from an earlier selection.
		return edt(() -> {
			find(d, JTree.class, t -> true).setSelectionRow(row);
			return find(d, PreferencePanel.class, p -> p.isShowing());
		});
	}

	private static void setFirstField(PreferencePanel p, String text) {
		// Only the first text field found is set, so each caller relies on the field it means
		// being the first one in the page.
		edt(() -> find(p, JTextField.class, f -> true).setText(text));
	}

	/** OK はメッセージを出して待つことがあるので後から押す */
	private static void pressOkLater(Dialog d) {
		// Any button whose text starts with "OK" matches; after this the caller must answer
		// whatever message the save shows.
		TestApp.later(() -> find(d, JButton.class, b -> b.getText().startsWith("OK")).doClick());
	}

	@Test
	void changeOneValueOnEachPageAndReadItBack() throws IOException {
		// 最大ヒープサイズと元に戻せる回数は今と違う値にする
		int xmx = L4jConf.getInstance().getXmx() == 300 ? 320 : 300;
		// Both values are chosen to differ from the current ones, so reading them back proves a
		// write: a stored undo count of 45 gives 46, and anything else gives 45.
		int undo = EditConf.getInstance().getUndableCount() == 45 ? 46 : 45;
		Dialog d = openPreferences();
		setFirstField(page(d, 1), String.valueOf(xmx)); // 全般
		PreferencePanel file = page(d, 2);
		// The initial row count sits inside FileNewPrePanel, so the search is narrowed to that
		// panel first; 7 comes back as FileConf.getInitRow.
		edt(() -> find(find(file, FileNewPrePanel.class, x -> true), JTextField.class, f -> true).setText("7"));
		setFirstField(page(d, 3), String.valueOf(undo)); // 編集
		setFirstField(page(d, 4), "123"); // 表示: 列幅調整の行数
		setFirstField(page(d, 5), "25"); // 履歴: 検索する文字列
		PreferencePanel macro = page(d, 6);
		edt(() -> find(macro, AbstractButton.class, b -> b.getText().startsWith("マクロの実行環境")).setSelected(false));
		PreferencePanel others = page(d, 7);
		// doClick toggles the box rather than forcing a state, and the assertions expect check
		// disabled (0) with an interval of 5 afterwards.
		edt(() -> find(others, AbstractButton.class, b -> b.getText().startsWith("自動更新確認を無効")).doClick());

		pressOkLater(d);
		// 最大ヒープサイズは別プロセスで確かめてから保存し、再起動後に有効と知らせる
		TestApp.press(TestApp.dialog("再起動後に有効"), "OK");
		// The dialog hides only after the restart message is answered and the save completes, so
		// the read-back below waits for this.
		TestApp.waitUntil(() -> edt(() -> !d.isShowing()));

		// New config instances are compared rather than the singletons the dialog itself updated.
		assertEquals(xmx, new L4jConf().getXmx());
		assertEquals(7, new FileConf().getInitRow());
		// 新規ファイルの形式は初回から保存される
		File defaultMeta = new File(PathConstants.APPDATA_DIR + "conf", "DefaultcsvMeta");
		assertTrue(defaultMeta.isFile());
		// The meta file must exist and must not be left open after the save.
		assertFalse(TestApp.isOpen(defaultMeta));
		assertEquals(undo, new EditConf().getUndableCount());
		// The undo count is applied to the running EditManager as well as stored.
		assertEquals(undo, EditManager.getLimit());
		assertEquals(123, new ViewConf().getLimitRowCount());
		assertEquals(25, new HistoryConf().getAmountFind());
		assertFalse(new MacroConf().getNotClear());
		assertEquals(0, new OthersConf().getAutoUpdateCheck());
		assertEquals(5, new OthersConf().getCheckInterval());
	}

	/** 列幅調整の制限が保存で外れていれば、その数の欄は開いたときから入力できない */
	@Test
	void limitFieldsAreDisabledWhenStoredChecksAreOff() {
		ViewConf conf = ViewConf.getInstance();
		// The current flags are kept so that the finally block can restore them for the tests that
		// follow.
		Boolean limitRow = conf.getLimitRow();
		Boolean limitMaxWidth = conf.getLimitMaxWidth();
		conf.setLimitRow(false);
		conf.setLimitMaxWidth(false);
		try {
			Dialog d = openPreferences();
			PreferencePanel view = page(d, 4);
			// find returns null here when no enabled text field exists in the adjust panel, so
			// null means both count fields open disabled.
			assertNull(edt(() -> find(find(view, ViewAdjustPrePanel.class, p -> true), JTextField.class, f -> f.isEnabled())));
			TestApp.press(d, "キャンセル");
			TestApp.waitUntil(() -> edt(() -> !d.isShowing()));
		} finally {
			conf.setLimitRow(limitRow);
			conf.setLimitMaxWidth(limitMaxWidth);
		}
	}

	@Test
	void zeroUndoCountIsRefused() {
		Dialog d = openPreferences();
		// Zero is refused: OK shows an error, the dialog stays open, and the stored count stays
		// positive.
		setFirstField(page(d, 3), "0");
		pressOkLater(d);
		Dialog msg = TestApp.dialog("元に戻せる回数が正しくありません");
		TestApp.press(msg, "OK");
		assertTrue(edt(() -> d.isShowing()));
		TestApp.press(d, "キャンセル");
		TestApp.waitUntil(() -> edt(() -> !d.isShowing()));
		// Cancel after the refusal must not have written the zero.
		assertTrue(new EditConf().getUndableCount() > 0);
	}
}
