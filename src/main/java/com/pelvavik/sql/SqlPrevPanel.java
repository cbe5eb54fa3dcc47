/*
 * A vertical tabbed pane that shows where a SQL query reads its data from. Tab 0 lists the column
 * names and tab 1 previews up to five data rows. The data comes either from the table of a
 * CsvViewPanel or from a CSV file parsed with a CsvMeta. Each init overload records its source in
 * cvp, file and csvMeta and fills only the tab that is currently selected. The change listener
 * calls the matching init again whenever the tab changes. Double-clicking or activating an entry
 * passes quoted SQL text to adoptor, so setAdoptor must be called before the user clicks anything.
 */
package com.pelvavik.sql;

import com.pelvavik.common.adotpor.Adoptor;
import com.pelvavik.common.fw.collection.MjList;
import com.pelvavik.common.io.ExCSVReader;
import com.pelvavik.common.swing.component.ReadOnlyTable;
import com.pelvavik.common.util.CharsetUtil;
import com.pelvavik.common.util.ObjectUtil;
import com.pelvavik.data.TynList;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.util.DataTableUtil;
import com.pelvavik.view.CsvViewPanel;
import com.pelvavik.view.csvtable.DataTable;
import com.pelvavik.view.csvtable.ExTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

public class SqlPrevPanel extends JTabbedPane {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Placeholder row text for the column list and the preview, shown when there is no source or
	 * no data.
	 */
	private static final String NO_INFO_MSG = "(表示する情報がありません)";
	
	private static final String FILE_NOT_FOUND_MSG = "(ファイルが存在しません)";
	
	private ExTable dataTable;
	
	/**
	 * One shared label, shown in the preview when a file that exists yields no rows.
	 */
	private JLabel noData = new JLabel(NO_INFO_MSG);
	
	private ReadOnlyTable columnList;
	
	/**
	 * Receives the SQL fragments built from the user's clicks; it is null until setAdoptor is
	 * called.
	 */
	private Adoptor<String> adoptor;

	private JScrollPane prevscrollPane;
	
	private CsvViewPanel cvp;
	
	private File file;
	
	private CsvMeta csvMeta;
	
	
	public SqlPrevPanel() {
		// The tab order matters: isColumnViewSelected treats index 0 as the column list, so the
		// column tab must be added first.
		super(JTabbedPane.VERTICAL);
		
		JPanel panel = new JPanel();
		addTab("列名", null, panel, null);
		panel.setLayout(new BorderLayout(0, 0));
		
		JScrollPane scrollPane = new JScrollPane();
		panel.add(scrollPane, BorderLayout.CENTER);
		
		columnList = new ReadOnlyTable();
		columnList.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		columnList.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				int row = columnList.getSelectedRow();
				if (row < 0) {
					return;
				}
				// The first column holds either a real column name or one of the placeholder
				// messages, and placeholder rows are ignored. A name such as a"b is inserted as
				// "a""b"  with a space on each side.
				String columnName = ObjectUtil.toString(columnList.getValueAt(row, 0));
				
				if (NO_INFO_MSG.equals(columnName) || FILE_NOT_FOUND_MSG.equals(columnName)) {
					return;
				}
				
				// Column names are inserted as double-quoted identifiers, padded with a space on
				// each side. " は重ねる
				adoptor.exec(" \"" + columnName.replace("\"", "\"\"") + "\" ");
			}
		});
		columnList.setIntercellSpacing(new Dimension(0, 0));
		columnList.setGridColor(Color.WHITE);
		columnList.setTableHeader(null);
		columnList.setFillsViewportHeight(true);
		
		scrollPane.setViewportView(columnList);
		JPanel previewPanel = new JPanel();
		addTab("プレビュー", null, previewPanel, null);
		previewPanel.setLayout(new BorderLayout(0, 0));
		
		prevscrollPane = new JScrollPane();
		previewPanel.add(prevscrollPane, BorderLayout.CENTER);
		
		dataTable = new ExTable() {
			private static final long serialVersionUID = 4019359005398322826L;

			// Returning null for an empty cell means no tooltip appears, instead of an empty one.
			public String getToolTipText(MouseEvent e) {
                int rowidx = rowAtPoint(e.getPoint());
                int colidx = columnAtPoint(e.getPoint());
                
                Object value = getValueAt(rowidx, colidx);
                if (ObjectUtil.isEmpty(value)) {
                	return null;
                }
                return ObjectUtil.toString(value);
            }
		};
		dataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		dataTable.setCellSelectionEnabled(true);
		dataTable.setDragEnabled(true);
		dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		dataTable.setBorder(null);
		
		final JTableHeader tableHeader = dataTable.getTableHeader();
		tableHeader.setFocusable(false);
		tableHeader.setReorderingAllowed(false);
		tableHeader.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A click count of 2 passes the check, and so do 4 and 6, so each second click of
				// a rapid series inserts the text again.
				if (e.getClickCount() % 2 == 0 && SwingUtilities.isLeftMouseButton(e)) {
					int clickedColumn = tableHeader.columnAtPoint(e.getPoint());
					if (clickedColumn < 0) {
						e.consume();
						return;
					}
					
					// This uses the header value, which DataTableUtil.displayData sets, rather
					// than the model column name.
					Object value = tableHeader.getColumnModel().getColumn(clickedColumn).getHeaderValue();

					// A header double-click inserts the column name as a double-quoted identifier.
					// " は重ねる
					adoptor.exec(" \"" + ObjectUtil.toString(value).replace("\"", "\"\"") + "\" ");
					
				}
			}
		});
		dataTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() % 2 == 0 && SwingUtilities.isLeftMouseButton(e)) {
					int clickedRow = dataTable.rowAtPoint(e.getPoint());
					int clickedColumn = dataTable.columnAtPoint(e.getPoint());
					if (clickedColumn < 0 || clickedRow < 0) {
						e.consume();
						return;
					}
					
					// A cell holding O'Neil is inserted as  'O''Neil'  so that it reads as a
					// single SQL string literal.
					Object value = dataTable.getValueAt(clickedRow, clickedColumn);
					// A cell double-click inserts the value as a single-quoted string literal.
					// ' は重ねる
					adoptor.exec(" '" + ObjectUtil.toString(value).replace("'", "''") + "' ");
					
				}
			}
		});
		dataTable.setTableHeader(tableHeader);
		
		// Starts with no source, so the column tab shows the placeholder row from the start.
		init((File)null, null);
		
		// Re-running init on each tab switch keeps the newly visible tab up to date, because each
		// init only fills the tab that was selected when it ran. A CsvViewPanel source takes
		// priority; otherwise the stored file is used, which may be null.
		this.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if (cvp != null) {
					init(cvp, csvMeta);
				} else {
					init(file, csvMeta);
				}
			}
		});
	}
	
	/**
	 * Reads the names and values straight from the editor's in-memory DataTable, with no file
	 * access. It clears file so that the tab listener keeps using this panel.
	 */
	public void init(CsvViewPanel cvp, CsvMeta csvMeta) {
		this.cvp = cvp;
		this.file = null;
		this.csvMeta = csvMeta;
		
		if (isColumnViewSelected()) {
			//列ビューを選択している場合
			DefaultTableModel model = new DefaultTableModel();
			model.addColumn("列名");
			
			String[] cols = cvp.getCsvEditorTable().getTable().getColumnNames();
			for (int i = 0; i < cols.length; i++) {
				model.addRow(new Object[]{cols[i]});
			}
			// 列がなければファイルのときと同じくメッセージを出す
			if (cols.length == 0) {
				// Adding the placeholder keeps the model non-empty, so selecting row 0 below has a
				// row to select.
				model.addRow(new Object[]{NO_INFO_MSG});
			}
			
			columnList.setModel(model);
			columnList.setRowSelectionInterval(0, 0);
		} else {
			
			DataTable table = cvp.getCsvEditorTable().getTable();
			
			int rowCount = table.getRowCount();
			int columnCount = table.getColumnCount();
			
			TynList list = new TynList();
			
			// At most five rows are copied; a table with 3 rows yields 3, and one with 100 rows
			// yields 5.
			int previewRows = Math.min(rowCount, 5);
			
			for (int i = 0; i < previewRows; i++) {
				MjList<Object> row = new MjList<Object>();
				
				for (int j = 0; j < columnCount; j++) {
					row.add(table.getValueAt(i, j));
				}
				
				list.add(row);
			}
			
			MjList<String> header = new MjList<String>(table.getColumnNames());
			
			prevscrollPane.setViewportView(dataTable);
			DataTableUtil.displayData(dataTable, list, header, true);
			
			
		}
	}
	
	/**
	 * The column tab shows a placeholder row when file is null or missing, and the preview shows a
	 * label. Otherwise the CSV settings are resolved and the first lines of the file are read.
	 */
	public void init(File file, CsvMeta csvMeta) {
		this.cvp = null;
		this.file = file;
		this.csvMeta = csvMeta;
		
		if (isColumnViewSelected()) {
			if (file == null) {
				//カラムの場合カラムにメッセージ出力
				DefaultTableModel model = new DefaultTableModel();
				model.addColumn("列名");
				model.addRow(new Object[]{NO_INFO_MSG});
				
				columnList.setModel(model);
				columnList.setRowSelectionInterval(0, 0);
				return;
			} else {
				if (!file.exists()) {
					//カラムの場合カラムにメッセージ出力
					DefaultTableModel model = new DefaultTableModel();
					model.addColumn("列名");
					model.addRow(new Object[]{FILE_NOT_FOUND_MSG});
					
					columnList.setModel(model);
					columnList.setRowSelectionInterval(0, 0);
					return;
				}
			}
		} else {
			if (file == null) {
				//データテーブルの場合
				prevscrollPane.setViewportView(new JLabel(NO_INFO_MSG));
				return;
			} else {
				if (!file.exists()) {
					//データテーブルの場合
					prevscrollPane.setViewportView(new JLabel(FILE_NOT_FOUND_MSG));
					return;
				}
			}
		}
		
		// Only the local parameter is replaced here, so the field keeps the caller's value and
		// each refresh detects the settings again from that value.
		if (csvMeta == null) {
			csvMeta = CsvMeta.getInstanceWithAutoSetting(file);
		} else {
			csvMeta = csvMeta.autoDetect(file);
		}
		
		if (isColumnViewSelected()) {
			DefaultTableModel model = new DefaultTableModel();
			model.addColumn("列名");
			
			List<String[]> lines = read(file, csvMeta, 1);
			
			if (lines.size() >= 1) {
				String[] line = lines.get(0);
				if (csvMeta.isFirstLineHeader()) {
					
					for (String name : line) {
						
						model.addRow(new Object[]{name});
					}
				} else {
					// With no header line, columns are named by their position: a first line of 3
					// fields lists 1, 2 and 3.
					for (int i = 1; i <= line.length; i++) {
						model.addRow(new Object[]{String.valueOf(i)});
					}
				}
			} else {
				model.addRow(new Object[]{NO_INFO_MSG});
			}
			
			columnList.setModel(model);
			columnList.setRowSelectionInterval(0, 0);
		} else {
			// データ5行(ヘッダがあれば1行多く読む)
			List<String[]> lines = read(file, csvMeta, csvMeta.isFirstLineHeader() ? 6 : 5);
			
			if (lines.size() >= 1) {
				MjList<String> header = null;
				//ヘッダの処理
				String[] line = lines.get(0);
				if (csvMeta.isFirstLineHeader()) {
					header = new MjList<String>(line);
				}
				
				//データの処理
				TynList list = new TynList();
				for (int i = csvMeta.isFirstLineHeader() ? 1 : 0; i < lines.size(); i++) {
					list.add(new MjList(lines.get(i)));
					
				}
				prevscrollPane.setViewportView(dataTable);
				DataTableUtil.displayData(dataTable, list, header, true);
			} else {
				prevscrollPane.setViewportView(noData);
			}
		}
	}
	
	public boolean isColumnViewSelected() {
		if (this.getSelectedIndex() == 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns at most limit parsed records from the start of the file, or an empty list when file
	 * is null. The loop reads one more record before it sees that the limit is reached, so for
	 * limit 1 two records are parsed and only the first is kept. A parse or I/O error ends the
	 * reading quietly and keeps the records already collected.
	 */
	public List<String[]> read(File file, CsvMeta csvMeta, int limit) {
		ExCSVReader csvReader = null;
		InputStream input = null;
		InputStreamReader ireader = null;
		
		String[] dataArray;
		List<String[]> ret = new ArrayList<String[]>();
		
		if (file == null) {
			return ret;
		}

		try {
			int cnt = 0;
			 input = new FileInputStream(file);
			 ireader = new InputStreamReader(input, CharsetUtil.convertSJIS(csvMeta.getCharset()));
			 csvReader = new ExCSVReader(ireader, csvMeta.getSeparator(), csvMeta.getQuote(), csvMeta.getEscape());
			 
			while ((dataArray = csvReader.readNext()) != null) {
				if (cnt >= limit) {
					break;
				}
				cnt++;
				ret.add(dataArray);
			}	
			
		} catch (Exception e) {
			// 読み込めなかった場合はそこまでに読み込んだ行を返す
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
		}
		
		return ret;
	}

	/**
	 * This must be set before any click or double-click reaches the handlers, which call
	 * adoptor.exec directly.
	 */
	public void setAdoptor(Adoptor<String> adoptor) {
		this.adoptor = adoptor;
	}
	
}
