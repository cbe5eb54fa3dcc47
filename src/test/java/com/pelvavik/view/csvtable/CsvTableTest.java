/*
 * Tests editing, selection, undo/redo, sorting and saving of the CSV table. setUp opens table.csv,
 * whose second row holds one cell, and tearDown closes all tabs. Each test edits on the event
 * thread through DataTable, CsvEditorTable or the global actions. It compares the dump text with
 * the expected table, then undoes and redoes to check that each earlier state returns.
 */
package com.pelvavik.view.csvtable;

import static com.pelvavik.TestApp.edt;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavik.TestApp;
import com.pelvavik.common.fw.sort.SortOrder;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.config.ViewConf;
import com.pelvavik.constant.SystemConstants;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.CsvViewPanel;
import com.pelvavik.view.csvtable.undosupport.EditManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * CSV の表(モデル、選択、元に戻す、保存)のテストです。2行目は1列しかない行です。
 */
class CsvTableTest {

	/**
	 * The second row "d" is shorter than the others, so cells past its end are NODATA.
	 */
	private static final String ORIGINAL = "a,b,c\nd\ne,f,g\n";

	private CsvViewPanel tab;
	private DataTable table;
	private EditManager manager;

	@BeforeEach
	void setUp() {
		open(TestApp.file("table.csv", ORIGINAL));
	}

	@AfterEach
	void tearDown() {
		TestApp.closeAllTabs();
	}

	private void open(File f) {
		// open resets all three fields, so a test that calls it again works on the new file's
		// table.
		tab = TestApp.open(f);
		table = TestApp.table();
		manager = edt(() -> table.getEditManager());
		// Quoting only when needed lets a saved file match unquoted source text.
		edt(() -> tab.getCsvModel().getCsvMeta().setQuoteType(CsvMeta.QUOTE_IF_NECESSARY));
	}

	/** 保存と同じく、各行を最初の NODATA までカンマでつなぎます */
	private String dump() {
		StringBuilder sb = new StringBuilder();
		for (int r = 0; r < table.getRowCount(); r++) {
			// table.getValueAt returns null for NODATA, so the loop stops at a row's end: row "d"
			// prints "d", not "d,,".
			for (int c = 0; c < table.getColumnCount() && table.getValueAt(r, c) != null; c++) {
				sb.append(c == 0 ? "" : ",").append(table.getValueAt(r, c));
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	void editACellThenUndoAndRedo() {
		edt(() -> {
			// Editing column 2 of the short row "d" fills the gap with an empty cell, giving
			// "d,,x".
			table.editCellAt(1, 2);
			table.getCellEditor().getTextField().setText("x");
			table.getCellEditor().stopCellEditing();
			assertEquals("a,b,c\nd,,x\ne,f,g\n", dump());
			manager.undo();
			assertEquals(ORIGINAL, dump());
			// Undoing back to the loaded state returns to the save point.
			assertTrue(manager.isSavepoint());
			manager.redo();
			assertEquals("a,b,c\nd,,x\ne,f,g\n", dump());
		});
	}

	/** 行・列の挿入、追加、削除(飛び飛びの2列と2行)を一つずつ元に戻し、やり直します */
	@Test
	void insertAppendAndDeleteRowsAndColumns() {
		edt(() -> {
			CsvEditorTable editor = tab.getCsvEditorTable();
			List<String> states = new ArrayList<String>();
			states.add(dump());
			// Cell (1,1) is focused, so rows and columns are inserted at index 1; the short row
			// "d" gains no cells from column edits.
			table.changeSelection(1, 1, false, false);
			editor.insertRow();
			states.add(dump());
			editor.insertColumn();
			states.add(dump());
			editor.addRow(1);
			states.add(dump());
			editor.addColumn(1);
			states.add(dump());
			// With the toggle flag, column 3 joins column 1 in the selection, so only columns 1
			// and 3 are deleted: "a,,b,c," becomes "a,b,".
			table.changeSelection(0, 1, false, false);
			table.changeSelection(0, 3, true, false);
			editor.deleteColumn();
			states.add(dump());
			// In the same way rows 1 and 4 are deleted, which removes the two empty rows.
			table.changeSelection(1, 0, false, false);
			table.changeSelection(4, 0, true, false);
			editor.deleteRow();
			states.add(dump());
			assertEquals(List.of(ORIGINAL, "a,b,c\n,,\nd\ne,f,g\n", "a,,b,c\n,,,\nd\ne,,f,g\n",
					"a,,b,c\n,,,\nd\ne,,f,g\n,,,\n", "a,,b,c,\n,,,,\nd\ne,,f,g,\n,,,,\n",
					"a,b,\n,,\nd\ne,f,\n,,\n", "a,b,\nd\ne,f,\n"), states);

			// Undo walks the states back from the one before last to the original, then redo walks
			// forward to the last.
			for (int i = states.size() - 2; i >= 0; i--) {
				manager.undo();
				assertEquals(states.get(i), dump());
			}
			for (int i = 1; i < states.size(); i++) {
				manager.redo();
				assertEquals(states.get(i), dump());
			}
		});
	}

	@Test
	void insertAndDeleteCellsBothWays() {
		edt(() -> {
			table.changeSelection(0, 1, false, false);
			// With 1, row 0 shifts right from column 1; the table widens, so row 2 shows a
			// trailing empty cell.
			table.insertCell(1, false, true);
			assertEquals("a,,b,c\nd\ne,f,g,\n", dump());
			manager.undo();
			assertEquals(ORIGINAL, dump());

			table.changeSelection(0, 0, false, false);
			// With 2, column 0 shifts down: a moves to row 1, d to row 2, and e to a new row 3.
			table.insertCell(2, false, true);
			assertEquals(",b,c\na\nd,f,g\ne,,\n", dump());
			manager.undo();
			assertEquals(ORIGINAL, dump());

			table.changeSelection(2, 0, false, false);
			// With 1, row 2 shifts left over the deleted cell, leaving "f,g".
			table.deleteCell(1, true);
			assertEquals("a,b,c\nd\nf,g\n", dump());
			manager.undo();
			assertEquals(ORIGINAL, dump());

			table.changeSelection(0, 0, false, false);
			// With 2, column 0 shifts up: d and e move up and the last row's first cell becomes
			// empty.
			table.deleteCell(2, true);
			assertEquals("d,b,c\ne\n,f,g\n", dump());
			manager.undo();
			assertEquals(ORIGINAL, dump());
		});
	}

	@Test
	void fillDownAndRight() {
		edt(() -> {
			// Rows 0 to 2 of column 0 are selected, so fill down copies a into rows 1 and 2.
			table.select(0, 2, 0, 0, false);
			C001Global.actions.editFillDownAction.actionPerformed(null);
			assertEquals("a,b,c\na\na,f,g\n", dump());
			// Row 1 held only "a"; fill right over columns 0 to 2 gives "a,a,a", and two undos
			// remove both fills.
			table.select(1, 1, 0, 2, false);
			C001Global.actions.editFillRightAction.actionPerformed(null);
			assertEquals("a,b,c\na,a,a\na,f,g\n", dump());
			manager.undo();
			manager.undo();
			assertEquals(ORIGINAL, dump());
		});
	}

	/** 行・列・全体の選択は、フォーカスのセルを保ったまま行・列・表の全体を選びます */
	@Test
	void selectRowColumnAndAll() {
		edt(() -> {
			table.changeSelection(1, 1, false, false);
			C001Global.actions.editSelectRowAction.actionPerformed(null);
			// Selecting the row covers all three columns while (1,1) stays focused.
			assertArrayEquals(new int[] { 0, 1, 2 }, table.getSelectedColumns());
			table.changeSelection(1, 1, false, false);
			C001Global.actions.editSelectColumnAction.actionPerformed(null);
			assertArrayEquals(new int[] { 0, 1, 2 }, table.getSelectedRows());
			C001Global.actions.editSelectAllAction.actionPerformed(null);
			assertTrue(table.isCellSelected(2, 2));
		});
	}

	/** 貼り付けで増えた行・列のセルは、行・列を消す前に戻ります(MultiEdit の元に戻す順) */
	@Test
	void copyABlockAndPasteItGrowingTheTable() {
		edt(() -> {
			table.select(0, 1, 0, 1, false);
			C001Global.actions.editCopyAction.actionPerformed(null);
			// Rows 0 to 1 of columns 0 to 1 are copied; the NODATA cell after d adds nothing, so
			// that line is just d, and each line ends with the default separator.
			assertEquals("a\tb" + SystemConstants.DEFAULT_LINE_SEPARATOR + "d" + SystemConstants.DEFAULT_LINE_SEPARATOR,
					SwUtil.getClipboadText());
			table.changeSelection(2, 2, false, false);
			C001Global.actions.editPasteAction.actionPerformed(null);
			// Pasting at (2,2) adds column 3 and row 3; undo restores the cells before it removes
			// the added row and column.
			String pasted = "a,b,c,\nd\ne,f,a,b\n,,d,\n";
			assertEquals(pasted, dump());
			manager.undo();
			assertEquals(ORIGINAL, dump());
			manager.redo();
			assertEquals(pasted, dump());
		});
	}

	@Test
	void sortByTwoKeys() {
		open(TestApp.file("table-sort.csv", "b,2\na,1\nb,1\na,2\n"));
		edt(() -> {
			table.sort(table.getDataTableModel().getDataList().query()
					.orderBy(0, SortOrder.ASC).orderBy(1, SortOrder.DESC));
			assertEquals("a,2\na,1\nb,2\nb,1\n", dump());
			manager.undo();
			assertEquals("b,2\na,1\nb,1\na,2\n", dump());
			manager.redo();
			assertEquals("a,2\na,1\nb,2\nb,1\n", dump());
		});
	}

	/** 1行目を列名にすると、保存では列名が1行目に書かれます */
	@Test
	void firstLineAsHeaderOnAndOff() throws Exception {
		File out = new File(System.getProperty("user.home"), "test-files/table-header-out.csv");
		edt(() -> {
			// Row 0 becomes the column names, so column 2 is named "c" and the data starts at "d".
			C001Global.actions.dataFirstLineAsColumnNameAction.run(true, tab);
			assertEquals("c", table.getColumnName(2));
			assertEquals("d\ne,f,g\n", dump());
			table.save(tab.getCsvModel(), out);
			C001Global.actions.dataFirstLineAsColumnNameAction.run(false, tab);
			// Switching back turns the names into "3", which is 1-based, and row 0 returns.
			assertEquals("3", table.getColumnName(2));
			assertEquals(ORIGINAL, dump());
		});
		// Saving while row 0 is the header still writes it first, so the file equals the original
		// text.
		assertEquals(ORIGINAL, read(out));
	}

	/** 改行の種類(CRLF)、囲み文字、短い行をそのまま保存し、読み直して同じ表になります */
	@Test
	void saveAndReadBackTheSameText() throws Exception {
		// CRLF line ends, a quoted comma, doubled quotes, a CRLF inside a quoted cell, and the
		// short row "3".
		String text = "id,\"name, full\",\"say \"\"hi\"\"\"\r\n2,\"two\r\nlines\"\r\n3\r\n";
		open(TestApp.file("table-save.csv", text));
		File out = new File(System.getProperty("user.home"), "test-files/table-save-out.csv");
		String shown = edt(() -> {
			table.save(tab.getCsvModel(), out);
			return dump();
		});
		assertEquals(text, read(out));
		open(out);
		assertEquals(shown, edt(() -> dump()));
		assertEquals("two\r\nlines", edt(() -> table.getValueAt(1, 1)));
	}

	/** 行の長さを超えたセルは NODATA、格納された null は空のデータです */
	@Test
	void cellsPastTheEndOfARaggedRowAreNodata() {
		edt(() -> {
			// The table returns null past the row's end, while the model returns the NODATA object
			// itself.
			assertNull(table.getValueAt(1, 1));
			assertSame(SystemConstants.NODATA, table.getDataTableModel().getValueAt(1, 2));
			// Writing (1,2) fills the gap at (1,1) with an empty string.
			table.setValueAt("x", 1, 2);
			assertEquals("", table.getValueAt(1, 1));
			table.setValueAt(SystemConstants.NODATA, 2, 1);
			table.editCellAt(2, 2);
			table.getCellEditor().getTextField().setText("");
			table.getCellEditor().stopCellEditing();
			assertEquals("a,b,c\nd,,x\ne,,\n", dump());
			// After the cell is emptied through the editor, the model stores null, which the table
			// shows as empty data, unlike NODATA.
			assertNull(table.getDataTableModel().getValueAt(2, 2));

			// NODATA at (1,1) shortens row 1 back to "d", and the column appended later does not
			// reach it.
			table.setValueAt(SystemConstants.NODATA, 1, 1);
			tab.getCsvEditorTable().addColumn(1);
			assertEquals("a,b,c,\nd\ne,,,\n", dump());
			assertNull(table.getValueAt(1, 3));
		});
	}

	/** やり直しでは、追加した行が先、クリップボードの列の挿入が後です(行は二重に増えない) */
	@Test
	void multiEditRedoesAddedRowsBeforeTheInsertedColumn() {
		edt(() -> {
			SwUtil.setTextToClipboad("1\n2\n3\n4\n");
			table.changeSelection(0, 1, false, false);
			// Four clipboard lines for three rows: the column is inserted at 1 and a fourth row
			// ",4,," is added.
			tab.getCsvEditorTable().insertColumnCb('\t', '\0', '\0');
			String inserted = "a,1,b,c\nd,2\ne,3,f,g\n,4,,\n";
			assertEquals(inserted, dump());
			manager.undo();
			assertEquals(ORIGINAL, dump());
			// Redo must add the row before inserting the column, or the row would be added twice.
			manager.redo();
			assertEquals(inserted, dump());
		});
	}

	/** 行数を制限しないときも、2行目からの選択のすべての行に列の幅を合わせます */
	@Test
	void fitColumnWidthToSelectedCellsFromTheSecondRow() {
		open(TestApp.file("table-width.csv", "a\na\na much longer cell value\n"));
		ViewConf.getInstance().setLimitRow(false);
		try {
			edt(() -> {
				table.select(1, 2, 0, 0, false);
				C001Global.actions.viewAdjustColumnWidthToSelectedCellsAction.actionPerformed(null);
				// The expected width is the renderer's preferred width for the longest selected
				// cell, row 2, plus 3.
				int text = table.getCellRenderer(2, 0).getTableCellRendererComponent(table, table.getValueAt(2, 0),
						false, false, 2, 0).getPreferredSize().width;
				assertEquals(text + 3, table.getColumnModel().getColumn(0).getPreferredWidth());
			});
		} finally {
			// The flag is set back to true instead of to the value saved before the test.
			ViewConf.getInstance().setLimitRow(true);
		}
	}

	/** 1行目を列名にして履歴が消えた後も、新しい編集を元に戻せる数まで戻せます */
	@Test
	void undoNewEditsAfterTheHistoryIsCleared() {
		int limit = EditManager.getLimit();
		// A limit of 2 keeps two undo steps.
		EditManager.setLimit(2);
		try {
			edt(() -> {
				table.setValueAt("1", 0, 0);
				table.setValueAt("2", 0, 0);
				table.setValueAt("3", 0, 0);
				// Turning the first line into column names clears the history; after that only the
				// newest two of x, y and z can be undone, leaving x and no further undo.
				C001Global.actions.dataFirstLineAsColumnNameAction.run(true, tab);
				table.setValueAt("x", 0, 0);
				table.setValueAt("y", 0, 0);
				table.setValueAt("z", 0, 0);
				manager.undo();
				manager.undo();
				assertEquals("x", table.getValueAt(0, 0));
				assertFalse(manager.canUndo());
			});
		} finally {
			EditManager.setLimit(limit);
		}
	}
}
