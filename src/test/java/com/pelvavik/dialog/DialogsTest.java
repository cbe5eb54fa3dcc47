/*
 * Drives the card editor, the file properties dialog, reload with settings, the sort dialog and
 * new file with settings, then checks the resulting table or dialog state. Actions that open modal
 * dialogs are started with TestApp.later, and the test thread then finds the window, sets fields
 * inside edt and presses buttons by their label. tearDown closes every tab, so each test opens its
 * own file or starts the app itself.
 */
package com.pelvavik.dialog;

import static com.pelvavik.TestApp.edt;
import static com.pelvavik.TestApp.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavik.TestApp;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.preference.FileNewPrePanel;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.csvprop.CharPropPanel;
import com.pelvavik.view.csvtable.DataTable;
import com.pelvavik.view.texteditor.C001TextPane;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * カード編集、並べ替え、設定を指定して新規作成のテストです。
 */
class DialogsTest {

	@AfterEach
	void tearDown() {
		TestApp.closeAllTabs();
	}

	/** 入力欄の Enter(欄に割り当てたキーの処理) */
	private static void enter(C001TextPane pane) {
		// Looks up the action that the pane's input map binds to a plain Enter and runs it
		// directly, so the pane's own Enter handling is used without sending any key events.
		Object key = pane.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		pane.getActionMap().get(key).actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, null));
	}

	@Test
	void cardEditOfARowAndOfARowPastTheEnd() {
		TestApp.open(TestApp.file("card.csv", "a,b\nc,d\n"));
		DataTable table = TestApp.table();
		// Selecting row 1 makes the card editor start on the last row of the two-row table.
		edt(() -> table.changeSelection(1, 0, false, false));
		TestApp.later(() -> C001Global.actions.dataCardAction.actionPerformed(null));
		Dialog d = (Dialog) TestApp.window(w -> w instanceof CardEditDialog);
		edt(() -> {
			CardEditPanel panel = find(d, CardEditPanel.class, p -> true);
			C001TextPane first = find(panel, C001TextPane.class, p -> true);
			C001TextPane last = (C001TextPane) panel.getComponent(3);
			first.setText("x");
			// 最終行の最後の欄で Enter: 表の後ろの 3 行目へ進む
			enter(last);
			first.setText("y");
			// The second Enter commits y into the new third row, and the assertions expect exactly
			// 3 rows after OK, so this Enter must not leave a fourth row in the table.
			enter(last);
		});
		TestApp.press(d, "OK");
		TestApp.waitUntil(() -> edt(() -> !d.isShowing()));
		edt(() -> {
			assertEquals(3, table.getRowCount());
			assertEquals("x", table.getValueAt(1, 0));
			assertEquals("d", table.getValueAt(1, 1));
			assertEquals("y", table.getValueAt(2, 0));
		});
	}

	/** 文字コードの一覧は、何も選ばずに OK を押しても閉じない */
	@Test
	void charsetListNeedsAChoiceForOK() {
		TestApp.open(TestApp.file("prop.csv", "a,b\n"));
		TestApp.later(() -> C001Global.actions.filePropertiesAction.actionPerformed(null));
		Dialog prop = TestApp.dialog(AppProperties.get("label.action.file.properties"));
		// Choosing the Others entry in the charset combo opens AvailableCharsetDialog, which is
		// why the selection goes through later.
		TestApp.later(() -> find(prop, CharPropPanel.class, p -> true).charsetCombo
				.setSelectedItem(AppProperties.get("label.words.others")));
		Dialog list = (Dialog) TestApp.window(w -> w instanceof AvailableCharsetDialog);
		TestApp.press(list, "OK");
		// OK with nothing chosen leaves the list showing; both dialogs are then cancelled so that
		// tearDown finds no modal dialog open.
		assertTrue(edt(() -> list.isShowing()));
		TestApp.press(list, "キャンセル");
		TestApp.press(prop, "キャンセル");
	}

	/** 行の範囲が逆のままでも、読み込む範囲の指定を閉じれば OK で読み込み直せる */
	@Test
	void reversedLineRangeDoesNotBlockOKWhenOptionsAreClosed() {
		TestApp.open(TestApp.file("range.csv", "a\nb\nc\n"));
		TestApp.later(() -> C001Global.actions.fileReloadChangeSettingAction.actionPerformed(null));
		Dialog d = (Dialog) TestApp.window(w -> w instanceof FileConfigDialog);
		edt(() -> {
			JCheckBox option = find(d, JCheckBox.class,
					b -> AppProperties.get("label.dialog.fileopenconfig.useOptionalSetting").equals(b.getText()));
			option.setSelected(true);
			find(d, JCheckBox.class, b -> "読み込む行を絞り込む".equals(b.getText())).setSelected(true);
			JCheckBox lineNum = find(d, JCheckBox.class, b -> "読み込む行番号を指定する".equals(b.getText()));
			lineNum.setSelected(true);
			JTextField start = find(lineNum.getParent(), JTextField.class, f -> true);
			start.setText("3");
			find(lineNum.getParent(), JTextField.class, f -> f != start).setText("1");
			option.setSelected(false);
		});
		TestApp.later(() -> find(d, AbstractButton.class, b -> "OK".equals(b.getText())).doClick());
		TestApp.waitUntil(() -> edt(() -> !d.isShowing()));
		DataTable table = TestApp.table();
		// All 3 lines are read, so the reversed range was neither checked nor applied once the
		// optional settings were turned off.
		assertEquals(3, (int) edt(() -> table.getRowCount()));
	}

	/** 「その他」から UTF-8 を選ぶと BOM を指定できる(「その他」のまま通知し直さない) */
	@Test
	void charsetChosenFromTheListEnablesBom() {
		TestApp.open(TestApp.file("prop.csv", "a,b\n"));
		TestApp.later(() -> C001Global.actions.filePropertiesAction.actionPerformed(null));
		Dialog prop = TestApp.dialog(AppProperties.get("label.action.file.properties"));
		CharPropPanel p = edt(() -> find(prop, CharPropPanel.class, x -> true));
		edt(() -> p.charsetCombo.setSelectedItem("Shift_JIS"));
		TestApp.later(() -> p.charsetCombo.setSelectedItem(AppProperties.get("label.words.others")));
		Dialog list = (Dialog) TestApp.window(w -> w instanceof AvailableCharsetDialog);
		edt(() -> find(list, JList.class, x -> true).setSelectedValue("UTF-8", false));
		TestApp.press(list, "OK");
		TestApp.waitUntil(() -> edt(() -> !list.isShowing()));
		// After OK the combo shows UTF-8 itself instead of the Others label, and the BOM box is
		// enabled for it.
		assertEquals("UTF-8", edt(() -> p.charsetCombo.getSelectedItem()));
		assertTrue(edt(() -> find(prop, JCheckBox.class, b -> "BOMあり".equals(b.getText())).isEnabled()));
		TestApp.press(prop, "キャンセル");
	}

	/** エスケープ文字の欄を空にしても、囲み文字を重ねる方法に戻せば OK で閉じる */
	@Test
	void emptyEscapeCharIsNotRequiredOnceEscapingIsOff() {
		TestApp.open(TestApp.file("prop.csv", "a,b\n"));
		TestApp.later(() -> C001Global.actions.filePropertiesAction.actionPerformed(null));
		Dialog prop = TestApp.dialog(AppProperties.get("label.action.file.properties"));
		edt(() -> {
			CharPropPanel p = find(prop, CharPropPanel.class, x -> true);
			p.quoteCombo.setSelectedItem("\"");
			find(p, JRadioButton.class, r -> r.getText().startsWith("エスケープ文字を利用する")).doClick();
			p.getEscapeTextField().setText("");
			find(p, JRadioButton.class, r -> r.getText().startsWith("囲み文字を連続して出力する")).doClick();
		});
		// The test passes only if waitUntil sees the dialog close; if the empty escape field still
		// blocked OK, the dialog would stay open until waitUntil gave up.
		TestApp.later(() -> find(prop, AbstractButton.class, b -> "OK".equals(b.getText())).doClick());
		TestApp.waitUntil(() -> edt(() -> !prop.isShowing()));
	}

	@Test
	void sortWithTwoKeysOneAsNumber() {
		TestApp.open(TestApp.file("sort.csv", "b,10\na,9\nb,2\na,10\n"));
		DataTable table = TestApp.table();
		TestApp.later(() -> C001Global.actions.dataSortAction.actionPerformed(null));
		Dialog d = (Dialog) TestApp.window(w -> w instanceof SortDialog);
		edt(() -> {
			// キーを追加
			find(d, AbstractButton.class, b -> b.getIcon() != null && b.getText().isEmpty()).doClick();
			// The add button, found by having an icon and empty text, has created a second key
			// panel, which is taken as the sibling at index 1 of the first panel.
			SortKeyPanel first = find(d, SortKeyPanel.class, p -> true);
			SortKeyPanel second = (SortKeyPanel) first.getParent().getComponent(1);
			// The first key uses column index 0. The second key uses index 1, is descending, and
			// has its checkbox ticked, which this test treats as comparing numbers.
			find(first, JComboBox.class, c -> true).setSelectedIndex(0);
			find(second, JComboBox.class, c -> true).setSelectedIndex(1);
			find(second, AbstractButton.class, b -> "降順".equals(b.getText())).setSelected(true);
			find(second, JCheckBox.class, b -> true).setSelected(true);
		});
		TestApp.press(d, "実行");
		TestApp.waitUntil(() -> edt(() -> !d.isShowing()));
		edt(() -> {
			// Rows are joined as "c0,c1 " so the whole order is compared in one assertion. Names
			// ascend a before b, and within each name the second column descends: 10, 9 and then
			// 10, 2.
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < table.getRowCount(); i++) {
				sb.append(table.getValueAt(i, 0)).append(',').append(table.getValueAt(i, 1)).append(' ');
			}
			// 2 つ目のキーは数値の降順(文字列なら 9 が 10 より前になる)
			assertEquals("a,10 a,9 b,10 b,2 ", sb.toString());
		});
	}

	@Test
	void newSheetWithThreeRowsFourColumnsAndTab() {
		TestApp.start();
		TestApp.later(() -> C001Global.actions.fileNewWithSettingsAction.actionPerformed(null));
		Dialog d = (Dialog) TestApp.window(w -> w instanceof FileNewSettingDialog);
		edt(() -> {
			// The row count field is the first text field in FileNewPrePanel, and the column count
			// field is taken as child 3 of the same parent.
			JTextField rows = find(find(d, FileNewPrePanel.class, p -> true), JTextField.class, f -> true);
			rows.setText("3");
			((JTextField) rows.getParent().getComponent(3)).setText("4");
			find(d, CharPropPanel.class, p -> true).separaterCombo
					.setSelectedItem(AppProperties.get("label.words.separater.tab"));
		});
		TestApp.press(d, "OK");
		TestApp.waitUntil(() -> edt(() -> !d.isShowing()));
		DataTable table = TestApp.table();
		edt(() -> {
			assertEquals(3, table.getRowCount());
			assertEquals(4, table.getColumnCount());
			// Choosing the tab label in the separator combo must set the new model's separator to
			// a tab character.
			assertEquals('\t', C001Global.controller.getCsvViewTab().getCsvModel().getCsvMeta().getSeparator());
		});
	}
}
