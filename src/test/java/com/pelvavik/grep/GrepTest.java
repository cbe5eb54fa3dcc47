/*
 * Runs grep over open tabs and over a folder, builds the condition tree through the condition
 * dialog, and reads the results either from a new tab or from an output file. openGrep opens the
 * grep dialog, empties the tree, adds one condition for each column, operator and value triple,
 * and closes the tree dialog with OK, returning the grep dialog that is still open so the test can
 * set options on it. A result tab ends with a row whose first cell is (検索終了), and grepEnded waits
 * for that row.
 */
package com.pelvavik.grep;

import static com.pelvavik.TestApp.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavik.TestApp;
import com.pelvavik.common.util.CharsetUtil;
import com.pelvavik.components.HistoryTextBox;
import com.pelvavik.grep.ConditionContainer.Condition;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.csvprop.CharPropPanel;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Grep(開いているタブ、フォルダのファイル)のテストです。
 */
class GrepTest {

	@BeforeEach
	void setUp() {
		TestApp.start();
	}

	@AfterEach
	void tearDown() {
		TestApp.closeAllTabs();
	}

	/** Grep ダイアログを開き、条件の木を conds (列, 比較, 値) で作り直します。 */
	private static Dialog openGrep(Object[]... conds) {
		TestApp.later(() -> C001Global.actions.searchGrepAction.actionPerformed(null));
		Dialog grep = TestApp.dialog("フォルダ・ファイル名を指定して検索する");
		TestApp.later(() -> button(grep, "編集").doClick());
		ConditionTreeDialog t = (ConditionTreeDialog) TestApp.window(w -> w instanceof ConditionTreeDialog);
		// The root is emptied and the model reloaded so that no condition from an earlier test
		// remains, and row 0 is selected before conditions are added.
		edt(() -> {
			((DefaultMutableTreeNode) t.tree.getModel().getRoot()).removeAllChildren();
			((DefaultTreeModel) t.tree.getModel()).reload();
			t.tree.setSelectionRow(0);
		});
		// Column numbers are one-based: in ga.csv, column 1 holds the key and column 2 the colour.
		for (Object[] c : conds) {
			edt(() -> {
				t.columnField.setText(c[0].toString());
				t.operatorCombo.setSelectedIndex((Integer) c[1]);
				t.valueField.setText(c[2].toString());
				t.valueIsColumnChk.setSelected(false);
			});
			TestApp.press(t, "条件を追加");
		}
		TestApp.press(t, "OK");
		return grep;
	}

	/** 結果のタブの最後の行が (検索終了) になるまで待ち、その表を返します。 */
	private static DataTable grepEnded() {
		TestApp.waitUntil(() -> edt(() -> {
			DataTable t = C001Global.controller.getCurrentCsvTable().getTable();
			// The first cell of the last row is compared, so the wait ends only after the search
			// has written its end marker.
			return "(検索終了)".equals(t.getValueAt(t.getRowCount() - 1, 0));
		}));
		return TestApp.table();
	}

	private static AbstractButton button(Container c, String text) {
		return TestApp.find(c, AbstractButton.class, b -> text.equals(b.getText()));
	}

	private static void select(Container c, String text, boolean b) {
		edt(() -> button(c, text).setSelected(b));
	}

	@Test
	void grepTwoTabsWithAndConditionIntoNewTab() {
		TestApp.open(TestApp.file("ga.csv", "k1,red\nk2,blue\n"));
		TestApp.open(TestApp.file("gb.csv", "k3,red\nk4,red big\n"));
		// ga.csv gives k1 (red), and gb.csv gives k3 (red) while k4 is excluded by the key
		// condition, so there are two matches. Rows 1 and 2 hold them and row 3 holds the marker
		// with the count.
		Dialog grep = openGrep(new Object[] { 2, Condition.CONTAINS, "red" },
				new Object[] { 1, Condition.NOT_EQUALS, "k4" });
		select(grep, "現在編集中のファイルから検索する", true);
		select(grep, "新しいタブに表示する", true);
		select(grep, "ファイル名を出力", false);
		select(grep, "行番号を出力", false);
		select(grep, "プロパティを出力", false);
		TestApp.press(grep, "OK");

		// The wait also requires the current tab to be titled GREP, so it cannot end while one of
		// the source tabs is still selected.
		TestApp.waitUntil(() -> edt(() -> {
			DataTable t = C001Global.controller.getCurrentCsvTable().getTable();
			return "GREP".equals(C001Global.controller.getCsvViewTab().getTabTitle().getTabName())
					&& t.getRowCount() == 4 && "(検索終了)".equals(t.getValueAt(3, 0));
		}));
		DataTable t = TestApp.table();
		// 後ろのタブから検索する
		assertEquals("k3", edt(() -> t.getValueAt(1, 0)));
		assertEquals("k1", edt(() -> t.getValueAt(2, 0)));
		assertEquals("(見つかった件数：2)", edt(() -> t.getValueAt(3, 1)));
	}

	/** 開いているタブの Grep は、結果を出す新しいタブを検索しない */
	@Test
	void grepOfTabsSkipsItsOwnResultTab() {
		TestApp.open(TestApp.file("only.csv", "a,b\nc,d\n"));
		// NOT_CONTAINS zzz matches every row, so the two rows of only.csv give a count of 2; a
		// larger count would mean the result tab had searched itself.
		Dialog grep = openGrep(new Object[] { 1, Condition.NOT_CONTAINS, "zzz" });
		select(grep, "現在編集中のファイルから検索する", true);
		select(grep, "新しいタブに表示する", true);
		TestApp.press(grep, "OK");

		DataTable t = grepEnded();
		assertEquals("(見つかった件数：2)", edt(() -> t.getValueAt(t.getRowCount() - 1, 1)));
	}

	/** ファイル名と行番号を出すとき、見出しの行は表の列の数だけ書く(加えた見出しを二度数えない) */
	@Test
	void grepOfTabsWithFileNameAndLineNumberLabelsEachColumnOnce() {
		TestApp.open(TestApp.file("wide.csv", "a,b,c\n"));
		Dialog grep = openGrep(new Object[] { 1, Condition.EQUALS, "a" });
		select(grep, "現在編集中のファイルから検索する", true);
		select(grep, "新しいタブに表示する", true);
		select(grep, "ファイル名を出力", true);
		select(grep, "フルパス表示", false);
		select(grep, "行番号を出力", true);
		select(grep, "プロパティを出力", false);
		TestApp.press(grep, "OK");

		DataTable t = grepEnded();
		// Row 0 holds the labels, which are the file name and line number labels plus one label
		// for each of the 3 columns of wide.csv, 5 in all, and the table's column count must equal
		// that row's count.
		assertEquals("ファイル名,行番号,1列,2列,3列", edt(() -> String.join(",", t.getDataTableModel().getLineData(0))));
		assertEquals(edt(() -> t.getColumnCount()), edt(() -> t.getDataTableModel().getColumnCount(0)));
	}

	@Test
	void grepFolderIntoFileWithFileNameAndLineNumber() throws Exception {
		// The folder is created next to the test files by taking the parent of the File returned
		// by TestApp.file.
		File dir = new File(TestApp.file("dummy", "").getParentFile(), "grepdir");
		dir.mkdirs();
		Files.write(new File(dir, "x.csv").toPath(), "a,1\nb,2\nc,1\n".getBytes("UTF-8"));
		Files.write(new File(dir, "y.csv").toPath(), "d,1\n".getBytes("UTF-8"));
		// 出力先も名前が一致するが、検索しない
		File out = new File(dir, "result.csv");
		// Any result file from an earlier run is deleted, so the exists check below sees only this
		// run's output.
		out.delete();

		Dialog grep = openGrep(new Object[] { 2, Condition.EQUALS, "1" });
		select(grep, "フォルダ・ファイル名を指定して検索する", true);
		edt(() -> {
			// In component order, the first HistoryTextBox is the folder field and the second is
			// the file name pattern.
			List<HistoryTextBox> boxes = new ArrayList<HistoryTextBox>();
			collect(grep, boxes);
			boxes.get(0).getEditor().setItem(dir.getAbsolutePath());
			boxes.get(1).getEditor().setItem("*.csv");
		});
		select(grep, "正規表現", false);
		select(grep, "サブフォルダも含める", false);
		select(grep, "ファイルに出力する", true);
		select(grep, "ファイル名を出力", true);
		select(grep, "フルパス表示", false);
		select(grep, "行番号を出力", true);
		select(grep, "プロパティを出力", false);
		// OK asks for the output file through the shared file chooser, so it is clicked through
		// later and the chooser is answered below.
		TestApp.later(() -> button(grep, "OK").doClick());

		JFileChooser chooser = edt(() -> C001Global.getFileChooser());
		TestApp.waitUntil(() -> edt(() -> chooser.isShowing()));
		edt(() -> {
			chooser.setSelectedFile(out);
			chooser.approveSelection();
		});
		// The output is decoded with the grep output charset passed through convertSJIS, so a
		// Shift_JIS setting is read as Windows-31J.
		Charset cs = Charset.forName(CharsetUtil.convertSJIS(GrepOutCsvMeta.get().getCharset()));
		// Four lines are expected: one label line and three matches.
		TestApp.waitUntil(() -> out.exists() && Files.readAllLines(out.toPath(), cs).size() == 4);
		List<String> lines = new ArrayList<String>();
		for (String s : Files.readAllLines(out.toPath(), cs)) {
			// Quotes are removed so the checks do not depend on how the writer quotes fields.
			lines.add(s.replace("\"", ""));
		}
		assertTrue(lines.get(0).startsWith("ファイル名,行番号,1列"), lines.get(0));
		assertTrue(lines.contains("x.csv,1,a,1"), lines.toString());
		assertTrue(lines.contains("x.csv,3,c,1"), lines.toString());
		assertTrue(lines.contains("y.csv,1,d,1"), lines.toString());
	}

	/** フォルダの Grep でエスケープ文字を空にしたまま OK を押すと、入力を求めて止まる */
	@Test
	void grepFolderWithEmptyEscapeCharAsksForIt() {
		Dialog grep = openGrep(new Object[] { 1, Condition.EQUALS, "a" });
		select(grep, "フォルダ・ファイル名を指定して検索する", true);
		edt(() -> {
			CharPropPanel p = TestApp.find(grep, CharPropPanel.class, x -> true);
			p.quoteCombo.setSelectedItem("\"");
			TestApp.find(p, AbstractButton.class, b -> b.getText().startsWith("エスケープ文字を利用する")).doClick();
			p.getEscapeTextField().setText("");
		});
		TestApp.later(() -> button(grep, "OK").doClick());
		Dialog warn = TestApp.dialog("エスケープ文字を入力してください。");
		edt(() -> warn.dispose());
		// The grep dialog is still showing after the warning is closed, so the empty escape field
		// stopped OK.
		assertTrue(edt(() -> grep.isShowing()));
		edt(() -> TestApp.find(grep, AbstractButton.class, b -> b.getText().startsWith("囲み文字を連続して出力する")).doClick());
		TestApp.press(grep, "キャンセル");
	}

	/**
	 * Walks the component tree depth-first and collects HistoryTextBox instances in child order
	 * without looking inside them.
	 */
	private static void collect(Component c, List<HistoryTextBox> boxes) {
		if (c instanceof HistoryTextBox) {
			boxes.add((HistoryTextBox) c);
		} else if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, boxes);
			}
		}
	}
}
