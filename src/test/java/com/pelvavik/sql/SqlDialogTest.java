/*
 * Runs SQL through the Tools > SQL dialog along the same path a user takes and checks each
 * outcome. setUp opens emp.csv as a tab with four rows of id, name and department, then opens the
 * dialog with toolsSqlAction. tearDown cancels the dialog if it is still showing and closes every
 * tab. A test puts SQL in the editor and clicks a toolbar button found by its action name. It then
 * answers the windows that follow in order: the output option dialog, a FileDialog for the path
 * and a message. Columns are addressed by quoted position numbers such as "1". CSVTABLE('emp.csv')
 * reads the open tab, and a quoted absolute path reads a file.
 */
package com.pelvavik.sql;

import static com.pelvavik.TestApp.edt;
import static com.pelvavik.TestApp.later;
import static com.pelvavik.TestApp.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavik.TestApp;
import com.pelvavik.components.DirectoryTextBox;
import com.pelvavik.dialog.FilePropertyDialog;
import com.pelvavik.dialog.QuoteOptionMacroDialog;
import com.pelvavik.dialog.SqlDialog;
import com.pelvavik.dialog.SqlOutputOptionDialog;
import com.pelvavik.model.CsvMetaContainer;
import com.pelvavik.model.RecentlyUsedFiles;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.csvprop.CharPropPanel;
import com.pelvavik.view.csvtable.DataTable;
import com.pelvavik.view.csvtable.ExTable;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * ツール > SQL のテストです。SQL画面の実行ボタンから出力まで、プログラムと同じ経路で動かします。
 */
class SqlDialogTest {

	/**
	 * Several tests reopen the dialog through the action and wait for this same object to show
	 * again.
	 */
	private SqlDialog dialog;

	@BeforeEach
	void setUp() {
		TestApp.open(TestApp.file("emp.csv", "1,山田,営業\n2,佐藤,開発\n3,鈴木,開発\n4,田中,営業\n"));
		later(() -> C001Global.actions.toolsSqlAction.actionPerformed(null));
		dialog = (SqlDialog) window(w -> w instanceof SqlDialog);
	}

	@AfterEach
	void tearDown() {
		edt(() -> {
			if (dialog.isShowing()) {
				// The dialog's own Cancel action is used instead of dispose, so it closes the same
				// way as from its Cancel button.
				dialog.getRootPane().getActionMap().get("Cancel").actionPerformed(null);
			}
		});
		TestApp.closeAllTabs();
	}

	private RSyntaxTextArea editor() {
		return TestApp.find(dialog, RSyntaxTextArea.class, x -> true);
	}

	/** ツールバーのボタンを押します(後から実行)。 */
	private void tool(String name, String sql) {
		// The button is located by its Action's NAME value, not its text; clicking is posted with
		// later because running SQL can open a modal dialog.
		AbstractButton b = TestApp.find(dialog, AbstractButton.class,
				x -> x.getAction() != null && name.equals(x.getAction().getValue(Action.NAME)));
		edt(() -> editor().setText(sql));
		later(b::doClick);
	}

	/** 出力先を選んで OK を押します。 */
	private static void output(String option) {
		SqlOutputOptionDialog d = (SqlOutputOptionDialog) window(w -> w instanceof SqlOutputOptionDialog);
		// The radio button is matched by its exact label, so the option names passed in must equal
		// the displayed text.
		edt(() -> TestApp.find(d, JRadioButton.class, r -> option.equals(r.getText())).setSelected(true));
		TestApp.press(d, "OK");
	}

	/** 新しいタブ "SQL RESULT" の行です。 */
	private static List<String> resultTab() {
		// Output to a new tab happens after the option dialog closes, so this waits until the
		// current tab is titled "SQL RESULT" before reading it.
		TestApp.waitUntil(() -> edt(() -> C001Global.controller.getCsvViewTab() != null
				&& "SQL RESULT".equals(C001Global.controller.getCsvViewTab().getTabTitle().getTabName())));
		DataTable t = TestApp.table();
		return edt(() -> {
			List<String> rows = new ArrayList<String>();
			for (int i = 0; i < t.getRowCount(); i++) {
				StringBuilder sb = new StringBuilder();
				for (int j = 0; j < t.getColumnCount(); j++) {
					// Cells are joined with commas and no quoting, so the row with name 鈴木 and id
					// 3 reads "鈴木,3".
					sb.append(j == 0 ? "" : ",").append(t.getValueAt(i, j));
				}
				rows.add(sb.toString());
			}
			return rows;
		});
	}

	/** 保存先を選ぶダイアログで out を選びます。 */
	private static void saveAs(File out) {
		FileDialog fd = (FileDialog) window(w -> w instanceof FileDialog);
		edt(() -> {
			// Setting directory and file and then hiding the FileDialog makes the blocked show
			// call return with that path, as a user's choice would.
			fd.setDirectory(out.getParent());
			fd.setFile(out.getName());
			fd.setVisible(false);
		});
	}

	private static String closeMessage(String text) {
		Dialog m = TestApp.dialog(text);
		String ret = TestApp.text(m);
		// The message is disposed after its text is captured, so the code waiting on the message
		// can continue.
		edt(() -> m.dispose());
		return ret;
	}

	@Test
	void selectWithWhereAndOrderByOverTab() {
		// WHERE keeps the rows with department 開発 (ids 2 and 3); DESC on "1" puts 3 first; name
		// comes before id.
		tool("SQLを実行", "SELECT \"2\", \"1\" FROM CSVTABLE('emp.csv') WHERE \"3\" = '開発' ORDER BY \"1\" DESC");
		output("新しいタブに表示する");
		assertEquals(List.of("鈴木,3", "佐藤,2"), resultTab());
	}

	@Test
	void joinTabWithFile() {
		File dept = TestApp.file("dept.csv", "営業,東京\n開発,大阪\n");
		// "1" <= '2' compares text and keeps ids 1 and 2; the join maps 営業 to 東京 and 開発 to 大阪.
		tool("SQLを実行", "SELECT e.\"2\", d.\"2\" FROM CSVTABLE('emp.csv') e JOIN \"" + dept.getAbsolutePath()
				+ "\" d ON e.\"3\" = d.\"1\" WHERE e.\"1\" <= '2' ORDER BY e.\"1\"");
		output("新しいタブに表示する");
		assertEquals(List.of("山田,東京", "佐藤,大阪"), resultTab());
	}

	@Test
	void resultWrittenToFile() throws Exception {
		File out = new File(System.getProperty("user.home"), "test-files/sql-out.csv");
		// An old output file is removed first so that stale content cannot satisfy the check.
		out.delete();
		tool("SQLを実行", "SELECT \"1\" AS ID, \"2\" AS NAME FROM CSVTABLE('emp.csv') WHERE \"1\" = '1'");
		output("ファイルに出力する");
		saveAs(out);
		closeMessage("保存しました。");
		String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		// The expected text has a header row and every value quoted; trim drops the final line
		// ending, and CRLF is reduced to LF so that either separator passes.
		assertEquals("\"ID\",\"NAME\"\n\"1\",\"山田\"", text.trim().replace("\r\n", "\n"));
	}

	/** 囲み文字の判定関数が途中の行で失敗しても、出力ファイルを閉じます */
	@Test
	void failedExportClosesTheFile() throws Exception {
		File out = new File(System.getProperty("user.home"), "test-files/sql-fail.csv");
		tool("SQLを実行", "SELECT 'boom' AS B FROM CSVTABLE('emp.csv')");
		SqlOutputOptionDialog d = (SqlOutputOptionDialog) window(w -> w instanceof SqlOutputOptionDialog);
		edt(() -> TestApp.find(d, JRadioButton.class, r -> "ファイルに出力する".equals(r.getText())).setSelected(true));
		// The quote rule is reached through the output option dialog's Properties button, then the
		// macro choice and its Edit button.
		later(() -> TestApp.find(d, AbstractButton.class, b -> "プロパティ".equals(b.getText())).doClick());
		Dialog prop = (Dialog) window(w -> w instanceof FilePropertyDialog);
		edt(() -> TestApp.find(prop, JRadioButton.class, r -> "マクロで指定".equals(r.getText())).setSelected(true));
		later(() -> TestApp.find(prop, AbstractButton.class, b -> "編集".equals(b.getText())).doClick());
		Dialog macro = (Dialog) window(w -> w instanceof QuoteOptionMacroDialog);
		// 他の値はすべて囲むので、ほかのテストの出力は変わらない
		edt(() -> TestApp.find(macro, JTextArea.class, x -> true).setText("return value == 'boom' ? value.x.y : true;"));
		TestApp.press(macro, "OK");
		TestApp.press(prop, "OK");
		TestApp.press(d, "OK");
		saveAs(out);
		closeMessage("ファイルを保存できません。");
		// メッセージを閉じると出力の処理が終わるので、そのあとのイベントで開いているファイルを見る
		assertFalse(edt(() -> TestApp.isOpen(out)));
	}

	@Test
	void nonSelectRefused() {
		// A DELETE is refused before anything runs.
		tool("SQLを実行", "DELETE FROM CSVTABLE('emp.csv')");
		closeMessage("実行できるのはSELECT文だけです。");
		// 1文目が SELECT でも2つ目の文は実行しない
		tool("SQLを実行", "SELECT 1; DROP ALIAS CSVTABLE");
		closeMessage("実行できるのはSELECT文だけです。");
	}

	@Test
	void formatSql() {
		tool("SQLを整形する", "select \"1\",\"2\" from CSVTABLE('emp.csv') where \"1\"='1'");
		TestApp.waitUntil(() -> edt(() -> editor().getText().startsWith("SELECT")));
		// Formatting upper-cases keywords and puts each clause on its own line, with items
		// indented by four spaces.
		assertEquals("SELECT\n    \"1\",\n    \"2\"\nFROM\n    CSVTABLE('emp.csv')\nWHERE\n    \"1\" = '1'",
				edt(() -> editor().getText()));
	}

	@Test
	void historyKeptAfterRestart() throws Exception {
		String sql = "SELECT COUNT(*)\nFROM CSVTABLE('emp.csv')";
		tool("SQLを実行", sql);
		SqlOutputOptionDialog d = (SqlOutputOptionDialog) window(w -> w instanceof SqlOutputOptionDialog);
		// The option dialog is dismissed without output, yet the SQL must already be in history.
		edt(() -> d.dispose());
		SqlHistory.getInstance().save();

		// 次の起動と同じく、新しい履歴に読み込む
		Constructor<SqlHistory> c = SqlHistory.class.getDeclaredConstructor();
		c.setAccessible(true);
		// The constructor is private, so reflection makes a second SqlHistory that starts empty,
		// separate from the singleton that just saved.
		SqlHistory restarted = c.newInstance();
		restarted.load();
		// next returns the saved statement whole, including its line break.
		assertEquals(sql, restarted.next());
	}

	/** 場所の欄から外した処理は、欄で Enter を押しても呼ばれない */
	@Test
	void removedDirectoryListenerIsNotCalledOnEnter() {
		// A one-element array lets the lambda count calls.
		int[] calls = new int[1];
		edt(() -> {
			DirectoryTextBox box = TestApp.find(dialog, DirectoryTextBox.class, x -> true);
			ActionListener l = e -> calls[0]++;
			box.addActionListener(l);
			box.removeActionListener(l);
			((JTextField) box.getEditor().getEditorComponent()).postActionEvent();
		});
		assertEquals(0, calls[0]);
	}

	/** 列のないタブ(0 行の結果)を選ぶと、列名の一覧に情報がないことを出します */
	@Test
	void tabWithoutColumnsShowsNoInformation() {
		// No row has id 'x', and with the header box cleared the new tab gets no columns.
		tool("SQLを実行", "SELECT \"1\" FROM CSVTABLE('emp.csv') WHERE \"1\" = 'x'");
		SqlOutputOptionDialog d = (SqlOutputOptionDialog) window(w -> w instanceof SqlOutputOptionDialog);
		JCheckBox header = TestApp.find(d, JCheckBox.class, x -> true);
		edt(() -> header.setSelected(false));
		output("新しいタブに表示する");
		assertEquals(List.of(), resultTab());
		// The header box is set back before the dialog is reopened.
		edt(() -> header.setSelected(true));
		later(() -> C001Global.actions.toolsSqlAction.actionPerformed(null));
		window(w -> w == dialog);
		// The list of open tabs is the one with two entries, emp.csv and the result tab; index 1
		// is selected as the tab without columns.
		JList<?> files = TestApp.find(dialog, JList.class, x -> x.getModel().getSize() == 2);
		edt(() -> files.setSelectedIndex(1));
		JTable columns = TestApp.find(TestApp.find(dialog, SqlPrevPanel.class, x -> true), JTable.class, x -> true);
		// The column table shows a placeholder row instead of staying empty.
		assertEquals("(表示する情報がありません)", edt(() -> columns.getValueAt(0, 0)));
	}

	/** 最近使用したファイルのプレビューはデータを 5 行まで出します */
	@Test
	void filePreviewShowsFiveRows() {
		// Seven data rows, so the five-row cap shows up as a difference.
		File f = TestApp.file("seven.csv", "1,a\n2,b\n3,c\n4,d\n5,e\n6,f\n7,g\n");
		// The dialog is cancelled and reopened so that its lists include the file opened next.
		edt(() -> dialog.getRootPane().getActionMap().get("Cancel").actionPerformed(null));
		TestApp.open(f);
		later(() -> C001Global.actions.toolsSqlAction.actionPerformed(null));
		window(w -> w == dialog);
		SqlPrevPanel prev = TestApp.find(dialog, SqlPrevPanel.class, x -> true);
		edt(() -> {
			prev.setSelectedIndex(1);
			// Index 1 of the source combo is "最近使用したファイル", which another test checks; the preview
			// tab is put back to 0 after the check.
			TestApp.find(dialog, JComboBox.class, x -> x.getItemCount() == 3).setSelectedIndex(1);
		});
		JTable rows = TestApp.find(prev, ExTable.class, x -> true);
		assertEquals(5, (int) edt(() -> rows.getRowCount()));
		edt(() -> prev.setSelectedIndex(0));
	}

	/** プレビューのセルをダブルクリックすると、値を文字列の定数として SQL に入れます(' は重ねる) */
	@Test
	void doubleClickedCellIsInsertedAsLiteral() {
		edt(() -> dialog.getRootPane().getActionMap().get("Cancel").actionPerformed(null));
		TestApp.open(TestApp.file("names.csv", "1,O'Brien\n"));
		later(() -> C001Global.actions.toolsSqlAction.actionPerformed(null));
		window(w -> w == dialog);
		SqlPrevPanel prev = TestApp.find(dialog, SqlPrevPanel.class, x -> true);
		JList<?> files = TestApp.find(dialog, JList.class, x -> x.getModel().getSize() == 2);
		edt(() -> {
			files.setSelectedIndex(1);
			prev.setSelectedIndex(1);
			editor().setText("");
			JTable t = TestApp.find(prev, ExTable.class, x -> true);
			Rectangle r = t.getCellRect(0, 1, true);
			// A MOUSE_CLICKED event with click count 2 at the cell of row 0, column 1, which holds
			// O'Brien.
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					r.x + 1, r.y + 1, 2, false, MouseEvent.BUTTON1));
			prev.setSelectedIndex(0);
		});
		// The value is inserted with spaces around it and its quote doubled: O'Brien becomes
		// 'O''Brien'.
		assertEquals(" 'O''Brien' ", edt(() -> editor().getText()));
	}

	@Test
	void tabNotOpenReported() {
		// A second argument of 2 refers to a tab named "emp.csv (2)", which is not open, and the
		// message names it.
		tool("SQLを実行", "SELECT * FROM CSVTABLE('emp.csv', 2)");
		assertTrue(closeMessage("タブが開かれていません。").contains("emp.csv (2)"));
	}

	/** 最近使用したファイルのプロパティで、エスケープ文字を空にしたまま他の設定を変えても落ちず、直すと変えた設定が入る */
	@Test
	void propertyChangeWhileTheEscapeCharIsEmpty() {
		// The newest recent file is emp.csv, opened in setUp.
		File f = new File(RecentlyUsedFiles.getHistory().get(0));
		CharPropPanel p = TestApp.find(dialog, CharPropPanel.class, x -> true);
		try {
			edt(() -> {
				TestApp.find(dialog, JComboBox.class, c -> "最近使用したファイル".equals(c.getItemAt(1))).setSelectedIndex(1);
				assertEquals("emp.csv", TestApp.find(dialog, JList.class, l -> l.getModel().getSize() > 0).getSelectedValue());
				p.quoteCombo.setSelectedItem("\"");
				TestApp.find(p, JRadioButton.class, r -> r.getText().startsWith("エスケープ文字を利用する")).doClick();
				p.getEscapeTextField().setText("");
				// Changing the header option while the escape field is empty must not throw.
				TestApp.find(p, JCheckBox.class, c -> c.getText().startsWith("1行目を列名")).doClick();
				// 直した欄からフォーカスが外れたときと同じ
				p.getEscapeTextField().setText("\\");
				// onChange applies the panel as on focus loss, so the header change made while the
				// field was blank now reaches the stored meta.
				p.onChange();
				assertTrue(CsvMetaContainer.getInstance().get(f).isFirstLineHeader());
			});
		} finally {
			// The stored meta is removed so that later tests read emp.csv with defaults.
			CsvMetaContainer.getInstance().remove(f);
		}
	}
}
