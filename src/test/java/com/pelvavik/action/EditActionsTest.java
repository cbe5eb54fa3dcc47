/*
 * Runs every conversion of ConvertActions on a two-cell selection and checks that both cells
 * changed, that the unselected cell "z" is untouched, and that one undo restores both cells. It
 * also checks that the edit-as-text dialog shows the table as comma-separated text and writes
 * edited text back into the cells.
 */
package com.pelvavik.action;

import static com.pelvavik.TestApp.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelvavik.TestApp;
import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.macro.ifs.ConvertActions;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.csvtable.DataTable;

import java.awt.Dialog;

import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * 編集 ＞ 変換 と テキストとして編集 のテストです。
 */
class EditActionsTest {

	private DataTable table;


	@BeforeEach
	void setUp() {
		TestApp.open(TestApp.file("edit.csv", "x,y\nz,w\n"));
		table = TestApp.table();
	}

	@AfterEach
	void tearDown() {
		TestApp.closeAllTabs();
	}

	/** 選択した2セルを変換し、一回の元に戻すで両方戻ること */
	@Test
	void eachConvertActionConvertsTheSelectedCellsAsOneUndoStep() {
		ConvertActions c = ConvertActions.getInstance();
		// Each row holds the action, the inputs for (0,0) and (0,1), and the expected outputs. For
		// example, decamerize turns "HTMLParser" into "html_parser", and quoting doubles embedded
		// quotes, as in "it's" becoming "'it''s'".
		Object[][] cases = {
				{ c.toUpperCase, "ab", "Cd", "AB", "CD" },
				{ c.toLowerCase, "AB", "Cd", "ab", "cd" },
				{ c.toZenkaku, "a 1", "ｶﾞｷﾟｱ", "ａ　１", "ガキ゜ア" },
				{ c.toHankaku, "ａ　１", "ガパヴ", "a 1", "ｶﾞﾊﾟｳﾞ" },
				{ c.toHiragana, "アイ", "カタa", "あい", "かたa" },
				{ c.toKatakana, "あい", "かたa", "アイ", "カタa" },
				{ c.camerize, "user_name", "USER_ID", "userName", "userId" },
				{ c.decamerize, "userName", "HTMLParser", "user_name", "html_parser" },
				{ c.capitalize, "abc", "xyz", "Abc", "Xyz" },
				{ c.decapitalize, "Abc", "XYZ", "abc", "xYZ" },
				{ c.singleQuote, "a", "it's", "'a'", "'it''s'" },
				{ c.doubleQuote, "a", "say \"hi\"", "\"a\"", "\"say \"\"hi\"\"\"" },
		};
		edt(() -> {
			for (Object[] t : cases) {
				table.setValueAt(t[1], 0, 0);
				table.setValueAt(t[2], 0, 1);
				// Selects only row 0, columns 0 to 1, so (1,0) must keep "z".
				table.select(0, 0, 0, 1, false);
				((ExAction) t[0]).actionPerformed(null);
				String name = ((ExAction) t[0]).getName();
				assertEquals(t[3], table.getValueAt(0, 0), name);
				assertEquals(t[4], table.getValueAt(0, 1), name);
				assertEquals("z", table.getValueAt(1, 0), name);

				// A single undo must revert both cells, which shows the conversion is recorded as
				// one step.
				table.getEditManager().undo();
				assertEquals(t[1], table.getValueAt(0, 0), name);
				assertEquals(t[2], table.getValueAt(0, 1), name);
			}
		});
	}

	@Test
	void editAsTextReplacesTheSelection() {
		// Only (0,1) is selected, yet the dialog is expected to hold all four values. Trimming and
		// turning CRLF into LF make the comparison independent of the trailing newline and of the
		// line separator.
		edt(() -> table.select(0, 1, 0, 1, false));
		TestApp.later(() -> C001Global.actions.editEditAsTextAction.actionPerformed(null));
		Dialog d = TestApp.dialog("テキストとして編集");
		edt(() -> {
			JTextArea area = TestApp.find(d, JTextArea.class, a -> true);
			assertEquals("x,y\nz,w", area.getText().trim().replace("\r\n", "\n"));
			area.setText("1,2\n3,4");
		});
		TestApp.press(d, "OK");
		// Waits for the last cell because the text is applied on the event thread after OK.
		TestApp.waitUntil(() -> edt(() -> "4".equals(table.getValueAt(1, 1))));
		assertEquals("1", edt(() -> table.getValueAt(0, 0)));
	}
}
