/*
 * Tests the Data menu actions against a fresh two-row, three-column file "a,b,c" / "d,e,f" that is
 * opened before each test and closed after it. Actions without a dialog are called directly on the
 * event thread and checked at once. Actions that show a modal dialog are started with later; the
 * test thread then fills in the dialog and confirms it, and it waits with waitUntil because the
 * change is applied on the event thread after the dialog closes.
 */
package com.pelvavik.action;

import static com.pelvavik.TestApp.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavik.TestApp;
import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.dialog.CardEditDialog;
import com.pelvavik.dto.Actions;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.CsvViewPanel;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.Dialog;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * データメニューのアクションのテストです。
 */
class DataActionsTest {

	private DataTable table;


	@BeforeEach
	void setUp() {
		// The same name is rewritten every time, so each test sees the same two rows whatever the
		// previous test changed.
		TestApp.open(TestApp.file("data.csv", "a,b,c\nd,e,f\n"));
		table = TestApp.table();
	}

	@AfterEach
	void tearDown() {
		// Tabs are closed without saving, so edits never carry over into the next test's open.
		TestApp.closeAllTabs();
	}

	@Test
	void insertDeleteAndAppendRowsAndColumns() {
		edt(() -> {
			Actions actions = C001Global.actions;
			// Inserting a column at column 1 moves "e" from (1,1) to (1,2), and deleting column 1
			// moves it back. Deleting row 0 then leaves only d,e,f, and adding one row and one
			// column gives 2 rows by 4 columns.
			table.changeSelection(1, 1, false, false);
			actions.dataInsertColumnAction.actionPerformed(null);
			assertEquals(4, table.getColumnCount());
			assertEquals("e", table.getValueAt(1, 2));
			table.changeSelection(1, 1, false, false);
			actions.dataDeleteColumnAction.actionPerformed(null);
			assertEquals(3, table.getColumnCount());
			assertEquals("e", table.getValueAt(1, 1));

			table.changeSelection(0, 0, false, false);
			actions.dataDeleteRowAction.actionPerformed(null);
			assertEquals(1, table.getRowCount());
			assertEquals("d", table.getValueAt(0, 0));

			actions.dataAddRowAction.actionPerformed(null);
			actions.dataAddColumnAction.actionPerformed(null);
			assertEquals(2, table.getRowCount());
			assertEquals(4, table.getColumnCount());
		});
	}

	/** マクロはアクセラレーターでアクションを呼ぶので、各キーがそのアクションに届くこと */
	@Test
	void macroActionsOwnTheirAccelerators() {
		Actions actions = C001Global.actions;
		for (ExAction a : new ExAction[] { actions.dataInsertColumnAction, actions.dataDeleteRowAction,
				actions.dataDeleteColumnAction, actions.dataAddRowAction, actions.dataAddColumnAction }) {
			// getAction looks an action up by its key, so assertSame fails if another action owns
			// the same accelerator; the action name is the failure message.
			assertSame(a, Actions.getAction(a.getAcceleratorKey()), a.getName());
		}
	}

	@Test
	void addSpecifiedCountOfRowsAndColumns() {
		// 2 rows plus 3 gives 5, then 3 columns plus 2 gives 5.
		addByDialog(C001Global.actions.dataAddSpecifiedCountRowAction, "追加する行数", "3");
		TestApp.waitUntil(() -> edt(() -> table.getRowCount() == 5));
		addByDialog(C001Global.actions.dataAddSpecifiedCountColumnAction, "追加する列数", "2");
		TestApp.waitUntil(() -> edt(() -> table.getColumnCount() == 5));
	}

	@Test
	void zeroCountIsRejected() {
		// A count of 0 brings up a warning dialog, which is disposed directly; the row count must
		// still be 2.
		addByDialog(C001Global.actions.dataAddSpecifiedCountRowAction, "追加する行数", "0");
		Dialog warn = TestApp.dialog("数値が正しくありません");
		edt(() -> warn.dispose());
		assertEquals(2, (int) edt(() -> table.getRowCount()));
	}

	/**
	 * Starts the action with later because it blocks in a modal input dialog. It then waits for
	 * the dialog whose text contains message, types count into its first text field, and presses
	 * OK.
	 */
	private static void addByDialog(ExAction action, String message, String count) {
		TestApp.later(() -> action.actionPerformed(null));
		Dialog d = TestApp.dialog(message);
		edt(() -> TestApp.find(d, JTextField.class, f -> true).setText(count));
		TestApp.press(d, "OK");
	}

	@Test
	void insertAndDeleteCellsThroughTheirDialogs() {
		edt(() -> table.changeSelection(0, 0, false, false));
		TestApp.later(() -> C001Global.actions.dataInsertCellAction.actionPerformed(null));
		// Inserting at (0,0) with a right shift moves "a" to (0,1).
		TestApp.press(TestApp.dialog("右方向にシフト"), "OK");
		TestApp.waitUntil(() -> edt(() -> "a".equals(table.getValueAt(0, 1))));

		TestApp.later(() -> C001Global.actions.dataDeleteCellAction.actionPerformed(null));
		Dialog d = TestApp.dialog("上方向にシフト");
		TestApp.press(d, "OK");
		// After OK on the delete-cell dialog, row 0 must read a,b in its first two cells again,
		// and row 1 must still have "e" at column 1.
		TestApp.waitUntil(() -> edt(() -> "a".equals(table.getValueAt(0, 0)) && "b".equals(table.getValueAt(0, 1))));
		assertEquals("e", edt(() -> table.getValueAt(1, 1)));
	}

	@Test
	void firstLineAsColumnNamesOnAndOffKeepsTheTabSaved() {
		CsvViewPanel tab = edt(() -> C001Global.controller.getCsvViewTab());
		edt(() -> {
			DataFirstLineAsColumnNameAction action = C001Global.actions.dataFirstLineAsColumnNameAction;
			// Turning the first line into column names names column 1 "b", leaves one data row,
			// sets the header flag in the metadata and enables column-name editing. The table must
			// still be at its savepoint, so the switch does not count as an unsaved edit.
			assertTrue(action.run(true, tab));
			assertEquals("b", table.getColumnName(1));
			assertEquals(1, table.getRowCount());
			assertTrue(tab.getCsvModel().getCsvMeta().isFirstLineHeader());
			assertTrue(C001Global.actions.dataEditColumnNameAction.isEnabled());
			assertTrue(table.getEditManager().isSavepoint());

			// Turning it off restores two rows with "a" back at (0,0), and column-name editing is
			// disabled again.
			assertTrue(action.run(false, tab));
			assertEquals(2, table.getRowCount());
			assertEquals("a", table.getValueAt(0, 0));
			assertFalse(C001Global.actions.dataEditColumnNameAction.isEnabled());
		});
	}

	/** 列名を使う表で列の削除を元に戻すと、列名も戻る */
	@Test
	void undoDeleteColumnsRestoresTheirNames() {
		edt(() -> {
			C001Global.actions.dataFirstLineAsColumnNameAction.run(true, C001Global.controller.getCsvViewTab());
			table.changeSelection(0, 0, false, false);
			// Extending the selection from (0,0) to (0,1) selects columns 0 and 1. Undoing their
			// deletion must restore the names a,b,c, and the data row d,e,f with "e" at (0,1).
			table.changeSelection(0, 1, true, false);
			C001Global.actions.dataDeleteColumnAction.actionPerformed(null);
			table.getEditManager().undo();
			assertEquals("a,b,c", String.join(",", table.getColumnNames()));
			assertEquals("e", table.getValueAt(0, 1));
		});
	}

	@Test
	void editColumnName() {
		edt(() -> {
			C001Global.actions.dataFirstLineAsColumnNameAction.run(true, C001Global.controller.getCsvViewTab());
			table.changeSelection(0, 2, false, false);
		});
		TestApp.later(() -> C001Global.actions.dataEditColumnNameAction.actionPerformed(null));
		Dialog d = TestApp.dialog("列名を入力してください");
		// The field is found by its current name "c". The OK text comes from the look-and-feel's
		// option-pane default for the current locale, not from a fixed string.
		edt(() -> TestApp.find(d, JTextField.class, f -> "c".equals(f.getText())).setText("名前"));
		TestApp.press(d, UIManager.getString("OptionPane.okButtonText", Locale.getDefault()));
		TestApp.waitUntil(() -> edt(() -> "名前".equals(table.getColumnName(2))));
		edt(() -> {
			// One undo must bring back the previous name "c".
			table.getEditManager().undo();
			assertEquals("c", table.getColumnName(2));
		});
	}

	@Test
	void cardEditOpensOnTheFocusedRow() {
		// Focuses row 1 (d,e,f). The card must show the 1-based row number 2 and the value "f",
		// and nothing from row 0 such as "a".
		edt(() -> table.changeSelection(1, 0, false, false));
		TestApp.later(() -> C001Global.actions.dataCardAction.actionPerformed(null));
		Dialog d = (Dialog) TestApp.window(w -> w instanceof CardEditDialog);
		edt(() -> {
			// 行番号 2 と、その行の値が表示される
			assertNotNull(TestApp.find(d, JTextComponent.class, f -> "2".equals(f.getText())));
			assertNotNull(TestApp.find(d, JTextComponent.class, f -> "f".equals(f.getText())));
			assertNull(TestApp.find(d, JTextComponent.class, f -> "a".equals(f.getText())));
		});
		TestApp.press(d, "キャンセル");
		// The test waits for the card dialog to close so that it does not outlive this test.
		TestApp.waitUntil(() -> edt(() -> !d.isShowing()));
	}
}
