/*
 * Modal dialog listing SqlHistory entries as a timestamp plus the first line of each SQL, with a
 * read-only preview of the full text below it in a split pane. The list's index equals the history
 * index, so the preview and getSql can read history.get directly. Double-clicking a selected row
 * triggers the OK action, and processOK returns true only while a row is selected.
 */
package com.pelvavik.dialog;

import com.pelvavik.common.swing.dialog.AbstractDialog;
import com.pelvavik.sql.SqlHistory;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

/**
 * SQL履歴の一覧。選んだ SQL を getSql() で返す
 */
public class SqlHistoryDialog extends AbstractDialog {

	private static final long serialVersionUID = 1L;

	private SqlHistory history;

	private JList<String> list;

	private JTextArea preview;

	public SqlHistoryDialog(SqlDialog owner, SqlHistory history) {
		super(owner, "SQL履歴", true);
		this.history = history;

		// 一覧は「時刻 1行目」
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		DefaultListModel<String> model = new DefaultListModel<String>();
		for (int i = 0; i < history.size(); i++) {
			// trim drops leading blank lines and spaces first. The split on any line ending, with
			// limit 2, then keeps only the text before the first break. For example, "\n SELECT
			// 1\nFROM t" gives "SELECT 1".
			String firstLine = history.get(i).trim().split("\r\n|\r|\n", 2)[0];
			model.addElement(format.format(new Date(history.getTime(i))) + "  " + firstLine);
		}
		list = new JList<String>(model);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The listener reads preview, which is assigned later in the constructor. It fires only on
		// selection changes, and the first change comes from setSelectedIndex after preview
		// exists.
		list.addListSelectionListener(e -> {
			int idx = list.getSelectedIndex();
			preview.setText(idx < 0 ? "" : history.get(idx));
			preview.setCaretPosition(0);
		});
		// ダブルクリックでOK
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && list.getSelectedIndex() >= 0) {
					okAction.actionPerformed(null);
				}
			}
		});
		preview = new JTextArea();
		preview.setEditable(false);

		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				new JScrollPane(list), new JScrollPane(preview));
		splitPane.setResizeWeight(0.5);
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(splitPane, BorderLayout.CENTER);

		if (model.size() > 0) {
			// Selecting the first entry fills the preview before the dialog opens. With an empty
			// history, nothing is selected.
			list.setSelectedIndex(0);
		}
		setSize(600, 450);
		setLocationRelativeTo(owner);
	}

	@Override
	protected boolean processOK() {
		return list.getSelectedIndex() >= 0;
	}

	/**
	 * 選んだ SQL
	 */
	public String getSql() {
		// Requires a selected row, which processOK also requires. getSelectedIndex returns -1 when
		// nothing is selected.
		return history.get(list.getSelectedIndex());
	}
}
