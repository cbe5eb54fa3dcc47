/*
 * Tests the search menu on a 3x3 table in which the cells holding apple in any letter case are
 * (0,0), (1,1) and (2,2). open fires the find or replace action, enters the keyword and clears
 * every option, so each test turns on only the options it needs. step presses a button and waits
 * for the focused cell, and closeMessage waits for a message dialog and disposes it. tearDown
 * disposes the shared FindDialog and ReplaceDialog instances before closing the tabs.
 */
package com.pelvavik.find;

import static com.pelvavik.TestApp.edt;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelvavik.TestApp;
import com.pelvavik.components.HistoryTextBox;
import com.pelvavik.constant.Colors;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.CsvViewPanel;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.lang.reflect.Constructor;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * 検索メニュー(検索、置換、すべてマーク、強調表示の解除、指定行へ移動)のテストです。
 */
class FindReplaceTest {

	private DataTable table;

	@BeforeEach
	void setUp() {
		// 一致するのは (0,0) (1,1) (2,2)
		TestApp.open(TestApp.file("find.csv", "apple,b,c\nd,Apple pie,f\ng,h,APPLE\n"));
		table = TestApp.table();
		edt(() -> table.changeSelection(0, 0, false, false));
	}

	@AfterEach
	void tearDown() {
		edt(() -> {
			FindDialog.getInstance().dispose();
			ReplaceDialog.getInstance().dispose();
		});
		TestApp.closeAllTabs();
	}

	/** 検索(または置換)ダイアログを開き、検索語を入れ、オプションをすべて外します。 */
	private static AbstractFindDialog open(boolean replace, String keyword) {
		return edt(() -> {
			AbstractFindDialog d;
			if (replace) {
				C001Global.actions.searchReplaceAction.actionPerformed(null);
				d = ReplaceDialog.getInstance();
				((ReplaceDialog) d).findKeyword.getEditor().setItem(keyword);
			} else {
				C001Global.actions.searchFindAction.actionPerformed(null);
				d = FindDialog.getInstance();
				((FindDialog) d).findKeyword.getEditor().setItem(keyword);
			}
			FindPanel p = d.findPanel;
			// Every option checkbox is cleared and direction index 0 is chosen, so option states
			// left by an earlier test cannot change the search.
			for (AbstractButton b : new AbstractButton[] { p.matchCaseCheckBox, p.matchWholeWordsCheckBox,
					p.regexCheckBox, p.wrapCheckBox, p.inSelectedCellCheckBox, p.highlightCheckBox,
					p.successiveCheckBox }) {
				b.setSelected(false);
			}
			p.directionGroup.setSelectedIndex(0);
			return d;
		});
	}

	/** メッセージが出るボタンは後から押します。 */
	private static void click(Container c, String text) {
		// The button is found by text that starts with the label followed by "(", and it is
		// clicked through later because a press may open a modal message that the caller then
		// closes.
		TestApp.later(() -> TestApp.find(c, AbstractButton.class, b -> b.getText() != null && b.getText().startsWith(text + "(")).doClick());
	}

	private static void closeMessage(String text) {
		Dialog m = TestApp.dialog(text);
		edt(() -> m.dispose());
	}

	/** ボタンを押し、選択が (row, column) に移るのを待ちます(メッセージが出た場合は時間切れで失敗します)。 */
	private void step(Container d, String button, int row, int column) {
		click(d, button);
		TestApp.waitUntil(() -> edt(() -> table.getFocusedRow() == row && table.getFocusedColumn() == column));
	}

	private int[] focused() {
		return edt(() -> new int[] { table.getFocusedRow(), table.getFocusedColumn() });
	}

	@Test
	void findNextAndPreviousWrap() {
		AbstractFindDialog d = open(false, "apple");
		edt(() -> d.findPanel.wrapCheckBox.setSelected(true));
		// With wrap on and starting at (0,0), next visits (1,1), then (2,2), then wraps back to
		// (0,0); previous from (0,0) wraps to (2,2).
		step(d, "次を検索", 1, 1);
		step(d, "次を検索", 2, 2);
		step(d, "次を検索", 0, 0);
		step(d, "前を検索", 2, 2);
		// 左上にある一致も後ろ向きに見つかる
		step(d, "前を検索", 1, 1);

		// 折り返さない場合は見つからない
		edt(() -> table.changeSelection(2, 2, false, false));
		edt(() -> d.findPanel.wrapCheckBox.setSelected(false));
		click(d, "次を検索");
		closeMessage("見つかりませんでした");
		// The failed search leaves the focus on (2,2).
		assertArrayEquals(new int[] { 2, 2 }, focused());
	}

	@Test
	void findWithRegexAndWholeCell() {
		// Case is ignored and the search starts after the selected (0,0), so the first hit is
		// APPLE at (2,2); "Apple pie" fails because of the $ anchor.
		AbstractFindDialog d = open(false, "p{2}le$");
		edt(() -> d.findPanel.regexCheckBox.setSelected(true));
		step(d, "次を検索", 2, 2);

		edt(() -> {
			table.changeSelection(0, 0, false, false);
			((FindDialog) d).findKeyword.getEditor().setItem("APPLE PIE");
			d.findPanel.regexCheckBox.setSelected(false);
			d.findPanel.matchWholeWordsCheckBox.setSelected(true);
		});
		step(d, "次を検索", 1, 1);
	}

	@Test
	void countShowsTheNumberOfMatches() {
		AbstractFindDialog d = open(false, "apple");
		click(d, "数える");
		// Three cells contain apple when case is ignored, so the count message reads 3.
		closeMessage("3 件見つかりました");
	}

	@Test
	void emptyKeywordWithoutWholeCellIsRefused() {
		AbstractFindDialog d = open(false, "");
		click(d, "次を検索");
		closeMessage("検索する文字列を入力してください");
		assertArrayEquals(new int[] { 0, 0 }, focused());
	}

	@Test
	void replaceOneThenReplaceAllWholeCell() throws Exception {
		AbstractFindDialog d = open(true, "apple");
		// 二つ目の入力欄が置換後の文字列
		edt(() -> TestApp.find(d, HistoryTextBox.class, b -> b != ((ReplaceDialog) d).findKeyword).getEditor()
				.setItem("pear"));
		// 一致した部分を置換し、次の一致を選ぶ
		step(d, "置換", 1, 1);
		// The cell held exactly apple, so replacing the matched text leaves pear.
		assertEquals("pear", edt(() -> table.getValueAt(0, 0)));

		// Replace option index 1 is the whole-cell replacement checked against
		// FindInfo.REP_OPTION_WHOLE below, so "Apple pie" and APPLE both become exactly pear
		// rather than "pear pie".
		edt(() -> d.findPanel.replaceOptionGroup.setSelectedIndex(1));
		click(d, "すべて置換");
		closeMessage("2 件置換しました");
		assertEquals("pear", edt(() -> table.getValueAt(1, 1)));
		assertEquals("pear", edt(() -> table.getValueAt(2, 2)));
		// すべて置換は一回で元に戻る
		edt(() -> table.getEditManager().undo());
		assertEquals("Apple pie", edt(() -> table.getValueAt(1, 1)));
		assertEquals("APPLE", edt(() -> table.getValueAt(2, 2)));

		// 選んだ置換の方法(セル全体)は次の起動でも読み込まれる
		Constructor<FindInfo> restart = FindInfo.class.getDeclaredConstructor();
		restart.setAccessible(true);
		assertEquals(FindInfo.REP_OPTION_WHOLE, restart.newInstance().getReplaceOption());
	}

	/** 次のタブも続けて検索する置換は、最初に置換したタブを選んで止まる */
	@Test
	void successiveReplaceStopsAtTheFirstTabItReplacesIn() {
		DataTable a = TestApp.open(TestApp.file("ra.csv", "aa,1\n")).getCsvEditorTable().getTable();
		CsvViewPanel b = TestApp.open(TestApp.file("rb.csv", "2,3\n"));
		CsvViewPanel c = TestApp.open(TestApp.file("rc.csv", "aa,4\n"));
		// Tab b, selected when the search starts, holds no aa. With successive search on, the
		// replace moves on to tab c, replaces there and stops, so tab a's aa is left as it was.
		edt(() -> C001Global.tabbedPane.setSelectedComponent(b));
		AbstractFindDialog d = open(true, "aa");
		edt(() -> {
			TestApp.find(d, HistoryTextBox.class, x -> x != ((ReplaceDialog) d).findKeyword).getEditor().setItem("ZZ");
			d.findPanel.successiveCheckBox.setSelected(true);
		});
		click(d, "置換");
		TestApp.waitUntil(() -> edt(() -> C001Global.tabbedPane.getSelectedComponent() == c));
		assertEquals("ZZ", edt(() -> c.getCsvEditorTable().getTable().getValueAt(0, 0)));
		assertEquals("aa", edt(() -> a.getValueAt(0, 0)));
	}

	@Test
	void markAllHighlightsEvenWithHighlightOffAndEraseClearsIt() {
		AbstractFindDialog d = open(false, "apple");
		// The dialog is disposed and the selection moved to (0,1) before mark all, so the
		// highlight has to come from mark all itself even though open cleared the highlight
		// option.
		step(d, "次を検索", 1, 1);
		edt(() -> {
			d.dispose();
			table.changeSelection(0, 1, false, false);
			C001Global.actions.searchMarkAllAction.actionPerformed(null);
		});
		assertEquals(Colors.TABLE_CELL_HILIGHT, background(2, 2));
		assertEquals(Color.WHITE, background(1, 0));
		edt(() -> C001Global.actions.searchEraseFindHighlightAction.actionPerformed(null));
		assertEquals(Color.WHITE, background(2, 2));
	}

	private Color background(int row, int column) {
		// The background is read by running the renderer the table would use for that cell, so it
		// shows the highlight as it would be painted.
		return edt(() -> table.prepareRenderer(table.getCellRenderer(row, column), row, column).getBackground());
	}

	@Test
	void jumpSelectsTheTypedRow() {
		TestApp.later(() -> C001Global.actions.searchJumpAction.actionPerformed(null));
		// The typed number 2 is one-based, so the focus moves to row index 1.
		Dialog d = TestApp.dialog("行番号を入力してください");
		edt(() -> TestApp.find(d, JTextField.class, f -> true).setText("2"));
		TestApp.press(d, "OK");
		TestApp.waitUntil(() -> edt(() -> table.getFocusedRow() == 1));
	}
}
