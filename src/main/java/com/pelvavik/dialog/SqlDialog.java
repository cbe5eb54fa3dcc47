/*
 * Provides a modal SQL console that runs SELECT statements over CSV data from open editor tabs,
 * recently used files or files in a chosen directory. A static block points the Csvsql engine at a
 * fresh work database and registers the CSVTABLE function, and the constructor builds the file
 * list, the property panel, the preview panel and the syntax-highlighting editor. showFile fills
 * fileData, and the list, renderer, selection listener, property callback and renewPrevPanel all
 * read that array by the same list index. Executing a query runs it through SqlTaskWorker on
 * another thread, then returns to the event thread to ask how to output the rows and writes them
 * to a file or a new CSV tab.
 */
package com.pelvavik.dialog;

import blanco.commons.sql.format.BlancoSqlFormatter;
import blanco.commons.sql.format.BlancoSqlFormatterException;
import blanco.commons.sql.format.BlancoSqlRule;

import com.pelvavik.common.adotpor.Adoptor;
import com.pelvavik.common.exception.IgnorableException;
import com.pelvavik.common.exception.InterruptRuntimeException;
import com.pelvavik.common.fw.collection.MjList;
import com.pelvavik.common.io.ICWriter;
import com.pelvavik.common.swing.action.ExAction;
import com.pelvavik.common.swing.component.ExToolBar;
import com.pelvavik.common.swing.util.ICSwingProperties;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.common.util.CharsetUtil;
import com.pelvavik.common.util.FileUtil;
import com.pelvavik.common.util.History;
import com.pelvavik.common.util.ObjectUtil;
import com.pelvavik.common.util.ReflectionUtil;
import com.pelvavik.common.util.StringUtil;
import com.pelvavik.common.util.run.ExecUtil;
import com.pelvavik.components.DirectoryTextBox;
import com.pelvavik.config.FilefilterforsqlConf;
import com.pelvavik.config.LocConf;
import com.pelvavik.constant.SystemConstants;
import com.pelvavik.constant.PathConstants;
import com.pelvavik.csvsql.core.CsvTableMetaContainerFactory;
import com.pelvavik.csvsql.core.Csvsql;
import com.pelvavik.csvsql.util.SqlUtil;
import com.pelvavik.data.TynList;
import com.pelvavik.logic.PostLogic;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.model.CsvMetaContainer;
import com.pelvavik.model.RecentlyUsedFiles;
import com.pelvavik.sql.SqlHistory;
import com.pelvavik.sql.SqlPrevPanel;
import com.pelvavik.sql.SqlTableMetaContainer;
import com.pelvavik.sql.SqlTaskWorker;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.CsvLineCreator;
import com.pelvavik.util.SwUtil2;
import com.pelvavik.view.CsvViewPanel;
import com.pelvavik.view.csvprop.CharPropPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileSystemView;

import org.apache.commons.lang3.StringUtils;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.h2.jdbc.JdbcResultSet;
import org.h2.result.ResultInterface;

/**
 * Open tabs' header flags are memorized when the dialog is shown and restored when it closes, so
 * header toggles made here on tab rows last only while the dialog is open.
 */
public class SqlDialog extends JDialog {

	private static final long serialVersionUID = -7050026532313605412L;

	/**
	 * Holds the work database files for the Csvsql engine; the static block creates it before any
	 * database path is set inside it.
	 */
	public static final String DB_DIR = PathConstants.APPDATA_DIR + "db" + SystemConstants.FILE_SEPARATOR;

	private final JPanel contentPanel = new JPanel();
	private JComboBox fileComboBox;
	private JList fileList;
	private RSyntaxTextArea textArea;
	/**
	 * One row per list entry, built by showFile: [0] display name, [1] table expression to insert
	 * into SQL, [2] the tab's CsvMeta or null, [3] the File, [4] the CsvViewPanel (tab rows only).
	 * It is cleared when the window closes and rebuilt by showFile on the next setVisible(true).
	 */
	private Object[][] fileData;

	private BlancoSqlFormatter sqlFormatter = new BlancoSqlFormatter(
			new BlancoSqlRule());

	private DirectoryTextBox dirTextBox;

	/**
	 * Static, so every dialog instance shares one filter configuration and the FilenameFilter in
	 * showFile reads it directly.
	 */
	private static FilefilterforsqlConf fileFilter;
	/**
	 * Static but reassigned by each constructor, so the most recently built dialog owns the filter
	 * dialog.
	 */
	private static FileFilterDialog fileFilterDialog;
	private DirectoryDialog directoryDialog;
	private SqlOutputOptionDialog outputOptionDialog;

	private LocConf locConf = LocConf.getInstance();

	private SqlHistory sqlHistory = SqlHistory.getInstance();

	private MyAction historyBackAction;

	private MyAction historyNextAction;

	/**
	 * Set together with sql when a query starts, so the background runnable records the exact
	 * start time and text in the history even if the editor changes meanwhile.
	 */
	private long time;

	private String sql;

	private MyAction historyAction;

	private CharPropPanel charPropPanel;

	private SqlPrevPanel prevPanel;

	static {
		FileUtil.ensureDirExists(DB_DIR);

		// The database name is "c" followed by the current milliseconds, so separate class loads
		// get distinct work databases under DB_DIR.
		String dbName = "c" + System.currentTimeMillis();
		Csvsql.setWorkDatabasePath(DB_DIR + dbName);
		// Queues an engine close on PostLogic's work list; when that list runs is decided by
		// PostLogic.
		PostLogic.addWork(new Runnable() {
			@Override
			public void run() {
				Csvsql.close();
			}
		});

		// Makes the engine's table metadata factory produce SqlTableMetaContainer instances, which
		// must happen before any query is run.
		CsvTableMetaContainerFactory.setContainerClass(SqlTableMetaContainer.class);

		// Binds the SQL function CSVTABLE to the named static Java method, so the expressions
		// showFile builds for open tabs, such as CSVTABLE('a.csv'), resolve inside queries.
		Csvsql.createFunction("CSVTABLE", "com.pelvavik.sql.h2.CsvSheet.csvtable");

		fileFilter = FilefilterforsqlConf.getInstance();
	}

	@Override
	public void setVisible(boolean visible) {
		// Showing refreshes the file list, memorizes each tab's header flag so
		// processWindowClosing can restore it, syncs the history buttons and focuses the editor;
		// hiding goes straight to the superclass.
		if (visible) {
			showFile();
			SwUtil.emphasizeToolTip();

			Component[] coms = C001Global.tabbedPane.getComponents();
			for (Component com : coms) {
				if (com instanceof CsvViewPanel) {
					CsvViewPanel cvp = (CsvViewPanel) com;
					cvp.getCsvModel().getCsvMeta().memorizeHeaderFlg();
				}
			}
			updateSqlHistoryEnabed();
			textArea.requestFocusInWindow();
		}
		super.setVisible(visible);
	}

	/**
	 * Create the dialog.
	 */
	public SqlDialog(Frame owner) {
		// The third argument makes the dialog modal, so setVisible(true) blocks the caller until
		// the dialog is hidden or disposed.
		super(owner, "SQL", true);

		fileFilterDialog = new FileFilterDialog(this);

		// windowClosed drops fileData and the cached directory dialog; windowClosing restores the
		// tabs' header flags. A second listener added near the end of the constructor also handles
		// windowClosing.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				textArea.requestFocusInWindow();
			}
			@Override
			public void windowClosed(WindowEvent arg0) {
				SwUtil.resetToolTip();
				fileData = null;
				directoryDialog = null;
			}
			@Override
			public void windowClosing(WindowEvent e) {
				processWindowClosing();
			}
		});
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				textArea.requestFocusInWindow();
			}
		});
		// Width and height come from LocConf and are written back by the second windowClosing
		// listener, so the size persists between openings.
		setBounds(100, 100, locConf.getSwidth(),
				locConf.getSheight());
		// Centers the dialog on the screen, replacing the 100,100 position set just above.
		setLocationRelativeTo(null);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[] { 27, 0 };
		gbl_contentPanel.rowHeights = new int[] { 12, 0 };
		gbl_contentPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_contentPanel.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		contentPanel.setLayout(gbl_contentPanel);

		JSplitPane mainSplitPane = new JSplitPane();
		mainSplitPane.setBorder(null);
		mainSplitPane.setDividerLocation(200);
		GridBagConstraints gbc_mainSplitPane = new GridBagConstraints();
		gbc_mainSplitPane.fill = GridBagConstraints.BOTH;
		gbc_mainSplitPane.gridx = 0;
		gbc_mainSplitPane.gridy = 0;
		contentPanel.add(mainSplitPane, gbc_mainSplitPane);

		JPanel leftPanel = new JPanel();
		mainSplitPane.setLeftComponent(leftPanel);
		leftPanel.setLayout(new BorderLayout(0, 0));

		JSplitPane leftSplitPane = new JSplitPane();
		leftSplitPane.setResizeWeight(0.5);
		leftSplitPane.setBorder(null);
		leftSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		leftPanel.add(leftSplitPane, BorderLayout.CENTER);

		JPanel fileListPanel = new JPanel();
		leftSplitPane.setLeftComponent(fileListPanel);
		fileListPanel.setLayout(new BorderLayout(0, 0));

		JScrollPane fileScrollPane = new JScrollPane() {
			@Override
			public void setColumnHeaderView(Component view) {
				// 何もしない (列ヘッダーは表示しない)
			}
		};
		fileScrollPane.setViewportBorder(null);
		fileListPanel.add(fileScrollPane, BorderLayout.CENTER);

		// A left double-click inserts the selected row's table expression at the editor caret,
		// padded with a space on each side and replacing any selection; for example a tab named
		// a.csv inserts " CSVTABLE('a.csv') ". The event is consumed so the list's default
		// handling is skipped, while single clicks and other buttons fall through to the
		// superclass.
		fileList = new JList() {
			@Override
			protected void processMouseEvent(MouseEvent e) {
				if (e.getID() == MouseEvent.MOUSE_CLICKED &&
						SwingUtilities.isLeftMouseButton(e)) {
					int idx = fileList.getSelectedIndex();
					if (idx >= 0) {
						// Reads the index from the current selection, not from the click point;
						// the first click of the pair has already selected the row.
						Object obj = fileData[idx][1];
						if (e.getClickCount() ==  2) {
							if (obj != null) {
								String tableName = ' ' + obj.toString() + ' ';

								textArea.replaceSelection(tableName);
								textArea.requestFocusInWindow();
							}
							e.consume();
							return;
						}
					}
				}

				super.processMouseEvent(e);
			}
		};
		fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Every entry gets the same page icon. For non-tab sources the tooltip is the toString of
		// fileData[index][3], the File; tab rows get no tooltip.
		DefaultListCellRenderer renderer = new DefaultListCellRenderer() {


			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected,
						cellHasFocus);
				setIcon(SwUtil.getImageIcon("page_white.png"));
				if (fileComboBox.getSelectedIndex() != 0) {
					Object tip = fileData[index][3];
					setToolTipText(tip == null ? null : tip.toString());
				} else {
					setToolTipText(null);
				}
				return this;
			}

		};

		// Tab rows show that tab's own CsvMeta in the property panel. File rows look up any stored
		// CsvMeta for the File in CsvMetaContainer and enable the panel only while a row is
		// selected. In both cases a missing meta resets the panel, and the preview is rebuilt.
		fileList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				int idx = fileList.getSelectedIndex();
				CsvMeta csvMeta = null;

				if (fileComboBox.getSelectedIndex() == 0) {
					if (idx >= 0) {
						csvMeta = (CsvMeta)fileData[idx][2];
					}

					if (csvMeta != null) {
						charPropPanel.initStates(csvMeta);
					} else {
						charPropPanel.reset();
					}
					renewPrevPanel();
				} else {
					if (idx >= 0) {
						File file = (File)fileData[idx][3];
						csvMeta = CsvMetaContainer.getInstance().get(file);
						charPropPanel.setEnabled(true);
					} else {
						charPropPanel.setEnabled(false);
					}

					if (csvMeta != null) {
						charPropPanel.initStates(csvMeta);
					} else {
						charPropPanel.reset();
					}
					renewPrevPanel();
				}
			}
		});
		fileList.setCellRenderer(renderer);
		fileScrollPane.setViewportView(fileList);

		JPanel fileHeaderPanel = new JPanel();
		fileListPanel.add(fileHeaderPanel, BorderLayout.NORTH);
		GridBagLayout gbl_fileListPanel = new GridBagLayout();
		gbl_fileListPanel.columnWidths = new int[]{33, 187, 0, 0, 0};
		gbl_fileListPanel.rowHeights = new int[]{19, 0, 0};
		gbl_fileListPanel.columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_fileListPanel.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		fileHeaderPanel.setLayout(gbl_fileListPanel);

		JLabel FileLabel = new JLabel("\u30D5\u30A1\u30A4\u30EB");
		FileLabel.setIcon(SwUtil.getImageIcon("page_white_stack.png"));

		GridBagConstraints gbc_FileLabel = new GridBagConstraints();
		gbc_FileLabel.insets = new Insets(0, 0, 2, 5);
		gbc_FileLabel.anchor = GridBagConstraints.EAST;
		gbc_FileLabel.gridx = 0;
		gbc_FileLabel.gridy = 0;
		fileHeaderPanel.add(FileLabel, gbc_FileLabel);

		// The index order matters: 0 is open tabs, 1 is recently used files and 2 is a directory;
		// showFile, the listeners and renewPrevPanel all switch on these indices.
		fileComboBox = new JComboBox(new String[]{"現在編集中のファイル", "最近使用したファイル", "その他"});
		Dimension dim1 = fileComboBox.getPreferredSize();
		// Only the minimum width is narrowed to 60, keeping the preferred height, so the split
		// pane can shrink the header without clipping the combo box vertically.
		dim1.width = 60;
		fileComboBox.setMinimumSize(dim1);

		GridBagConstraints gbc_fileComboBox = new GridBagConstraints();
		gbc_fileComboBox.insets = new Insets(0, 0, 2, 0);
		gbc_fileComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_fileComboBox.gridwidth = 3;
		gbc_fileComboBox.anchor = GridBagConstraints.NORTH;
		gbc_fileComboBox.gridx = 1;
		gbc_fileComboBox.gridy = 0;
		fileHeaderPanel.add(fileComboBox, gbc_fileComboBox);

		JPanel dirPanel = new JPanel();
		// Hidden until the combo box selects index 2, since the directory controls apply only to
		// that source.
		dirPanel.setVisible(false);
		GridBagConstraints gbc_dirPanel = new GridBagConstraints();
		gbc_dirPanel.gridwidth = 4;
		gbc_dirPanel.fill = GridBagConstraints.BOTH;
		gbc_dirPanel.gridx = 0;
		gbc_dirPanel.gridy = 1;
		fileHeaderPanel.add(dirPanel, gbc_dirPanel);
		GridBagLayout gbl_dirPanel = new GridBagLayout();
		gbl_dirPanel.columnWidths = new int[4];
		gbl_dirPanel.rowHeights = new int[2];
		gbl_dirPanel.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_dirPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		dirPanel.setLayout(gbl_dirPanel);

		JToolBar dirToolBar = new ExToolBar();
		dirToolBar.setFloatable(false);
		GridBagConstraints gbc_dirToolBar = new GridBagConstraints();
		gbc_dirToolBar.gridx = 0;
		gbc_dirToolBar.gridy = 0;
		dirPanel.add(dirToolBar, gbc_dirToolBar);

		// The DirectoryDialog is created lazily and reused until the window closes, which clears
		// it. On OK the chosen path goes into the text box editor, doWhenPerformed is called and
		// the list is rebuilt.
		Action chooseDirAction = new MyAction("ディレクトリ選択...", SwUtil.getImageIcon("folder.png")) {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (directoryDialog == null) {
					directoryDialog = new DirectoryDialog(SqlDialog.this);
				}
				directoryDialog.setVisible(true);
				if (directoryDialog.isOKprocessed()) {
					String path = directoryDialog.getPath();
					dirTextBox.getEditor().setItem(path);
					dirTextBox.doWhenPerformed();
					showFile();
				}
			}
		};
		dirToolBar.add(chooseDirAction);

		FileSystemView fileSystemView = FileSystemView.getFileSystemView();
		// The first file-system root is the default directory; "dirForSql" is the key passed to
		// DirectoryTextBox.
		String rootPath = fileSystemView.getRoots()[0].getAbsolutePath();
		dirTextBox = new DirectoryTextBox("dirForSql", rootPath);
		Dimension dim = dirTextBox.getPreferredSize();
		dim.width = 60;
		dirTextBox.setMinimumSize(dim);

		dirTextBox.addActionListener(new MyAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				dirTextBox.doWhenPerformed();
				showFile();
			}
		});

		GridBagConstraints gbc_dirKbnCombo = new GridBagConstraints();
		gbc_dirKbnCombo.fill = GridBagConstraints.HORIZONTAL;
		gbc_dirKbnCombo.gridx = 1;
		gbc_dirKbnCombo.gridy = 0;
		dirPanel.add(dirTextBox, gbc_dirKbnCombo);

		JToolBar fileToolBar = new ExToolBar();
		GridBagConstraints gbc_fileToolBar = new GridBagConstraints();
		gbc_fileToolBar.gridx = 2;
		gbc_fileToolBar.gridy = 0;
		dirPanel.add(fileToolBar, gbc_fileToolBar);
		fileToolBar.setFloatable(false);

		// F5 is bound on fileListPanel with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it refreshes
		// while focus is anywhere inside the file list panel as well as from the toolbar.
		Action refreshAction =  new MyAction("最新の状態に更新", SwUtil.getImageIcon("arrow_refresh.png")) {
			@Override
			protected void init() {
				putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
			}
			@Override
			public void actionPerformed(ActionEvent e) {
				dirTextBox.doWhenPerformed();
				showFile();
			}
		};
		SwUtil.setKeyAction(fileListPanel, refreshAction, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// The list is rebuilt only when the filter dialog ends with OK; cancelling leaves the
		// current rows as they are.
		Action filterAction = new MyAction("フィルタ...", SwUtil.getImageIcon("page_white_magnify.png")) {

			@Override
			public void actionPerformed(ActionEvent e) {
				fileFilterDialog.setVisible(true);
				if (fileFilterDialog.isOKprocessed()) {
					showFile();
				}
			}
		};
		fileToolBar.add(refreshAction);
		fileToolBar.add(filterAction);

		fileComboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events are handled, so switching sources runs showFile once rather
				// than also on the DESELECTED event of the previous item.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (fileComboBox.getSelectedIndex() == 2) {
						dirPanel.setVisible(true);
					} else {
						dirPanel.setVisible(false);
					}
					showFile();
				}
			}
		});

		JPanel rightPanel = new JPanel();
		leftSplitPane.setRightComponent(rightPanel);
		rightPanel.setLayout(new BorderLayout(0, 0));

		JScrollPane columnScrollPane = new JScrollPane();
		columnScrollPane.setViewportBorder(null);
		rightPanel.add(columnScrollPane, BorderLayout.CENTER);

		JList columnList = new JList();
		columnScrollPane.setViewportView(columnList);

		JPanel rightHeaderPanel = new JPanel();
		rightPanel.add(rightHeaderPanel, BorderLayout.NORTH);
		GridBagLayout gbl_rightHeaderPanel = new GridBagLayout();
		gbl_rightHeaderPanel.columnWidths = new int[]{12, 0, 0};
		gbl_rightHeaderPanel.rowHeights = new int[]{13, 0};
		gbl_rightHeaderPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_rightHeaderPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		rightHeaderPanel.setLayout(gbl_rightHeaderPanel);

		charPropPanel = new CharPropPanel(null, true);
		charPropPanel.setHeaderChkVisible(true);
		charPropPanel.setBackground(Color.WHITE);
		// For a tab row only the header flag is copied into the tab's live CsvMeta, which
		// processWindowClosing later restores. For a file row a null meta removes the stored
		// setting for that File, and otherwise the result of csvMeta.copy() is stored. The preview
		// is rebuilt in every case, including when nothing is selected.
		charPropPanel.setValueChangeListener(new Adoptor<CsvMeta>() {
			@Override
			public void exec(CsvMeta csvMeta) {
				int idx = fileList.getSelectedIndex();

				if (idx >= 0) {
					switch (fileComboBox.getSelectedIndex()) {
					case 0:
						if (csvMeta != null) {
							CsvMeta currentCsvMeta = (CsvMeta)fileData[idx][2];
							currentCsvMeta.setFirstLineAsHeader(csvMeta.isFirstLineHeader());
						}
						break;
					default:
						File file = (File)fileData[idx][3];
						if (csvMeta == null) {
							CsvMetaContainer.getInstance().remove(file);
						} else {
							CsvMetaContainer.getInstance().put(file, csvMeta.copy());
						}
					}
				}
				renewPrevPanel();
			}
		});

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(charPropPanel);
		rightPanel.add(scrollPane, BorderLayout.CENTER);

		// Places the left divider from the saved height rather than the current one; for example a
		// saved height of 700 and a preferred panel height of 300 put it at 250.
		leftSplitPane.setDividerLocation((LocConf.getInstance().getSheight()-scrollPane.getPreferredSize().height - 150));

		JLabel lblNewLabel = new JLabel("\u30D7\u30ED\u30D1\u30C6\u30A3"); //$NON-NLS-1$
		lblNewLabel.setIcon(SwUtil.getImageIcon("tag_yellow.png"));
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.insets = new Insets(0, 0, 2, 5);
		gbc_lblNewLabel.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		rightHeaderPanel.add(lblNewLabel, gbc_lblNewLabel);

		JSplitPane editorSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// A resize weight of 1.0 gives all extra height to the editor while the preview keeps its
		// size.
		editorSplitPane.setResizeWeight(1.0);
		mainSplitPane.setRightComponent(editorSplitPane);

		JPanel editorPanel = new JPanel();
		editorSplitPane.setTopComponent(editorPanel);
		editorPanel.setLayout(new BorderLayout(0, 0));
		textArea = new RSyntaxTextArea();
		textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_SQL);
		// Keeps the default font family but fixes the style to plain and the size to 12.
		textArea.setFont(new Font(textArea.getFont().getName(), Font.PLAIN, 12));

		RTextScrollPane textScrollPane = new RTextScrollPane(textArea);
		editorPanel.add(textScrollPane, BorderLayout.CENTER);

		JToolBar editorToolBar = new ExToolBar();
		editorToolBar.setFloatable(false);
		editorPanel.add(editorToolBar, BorderLayout.NORTH);

		// Ctrl+O opens an AWT FileDialog; getFile returns null on cancel, which leaves the editor
		// unchanged.
		Action openAction = new MyAction("SQLを開く...", SwUtil.getImageIcon("folder_table.png")) {
			@Override
			protected void init() {
				putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				FileDialog openDialog = new FileDialog(SqlDialog.this, AppProperties.get("label.dialog.fileopen.title"), FileDialog.LOAD);
				openDialog.setVisible(true);

				String fileName = openDialog.getFile();
				if (fileName != null) {
					File file = new File(openDialog.getDirectory(), fileName);
					// Wrapping the replacement in an atomic edit makes loading the file a single
					// undo step.
					textArea.beginAtomicEdit();
					String content = FileUtil.readAll(file, null);
					textArea.setText(content);
					textArea.endAtomicEdit();
				}
			}
		};

		Action saveAction = new MyAction("SQLを保存...", SwUtil.getImageIcon("disk.png")) {

			@Override
			protected void init() {
				putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				FileDialog saveDialog = new FileDialog(SqlDialog.this, AppProperties.get("label.action.file.saveAs"), FileDialog.SAVE);
				saveDialog.setFile("Untitled.sql");
				saveDialog.setVisible(true);
				String fileName = saveDialog.getFile();
				if (fileName != null) {
					File file = new File(saveDialog.getDirectory(), fileName);
					// Line separators are normalized to DEFAULT_LINE_SEPARATOR before writing,
					// whatever the editor holds.
					FileUtil.write(StringUtil.convertLineSeparater(textArea.getText(), SystemConstants.DEFAULT_LINE_SEPARATOR), file, null);
				}
			}
		};

		// Ctrl+Enter runs the editor text. Empty text and statements that SqlUtil.isSelect rejects
		// stop with a warning before any worker is created.
		Action execAction = new MyAction("SQLを実行", SwUtil.getImageIcon("control_play_green.png")) {

			@Override
			protected void init() {
				putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK));
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				time = System.currentTimeMillis();
				sql = textArea.getText();
				// The history cursor is reset before validation, so even a rejected statement
				// restarts history navigation from the newest entry.
				sqlHistory.resetCursor();
				updateSqlHistoryEnabed();

				if (StringUtil.isEmpty(sql)) {
					SwUtil2.showWarnMessage(SqlDialog.this, "msg.info.required", "SQL");
					return;
				} else if (!SqlUtil.isSelect(sql)) {
					SwUtil2.showWarnMessage(SqlDialog.this, "msg.warn.onlySelectStatementIsAlloed");
					return;
				}

				final SqlTaskWorker worker = new SqlTaskWorker(SqlDialog.this, sql);

				// The query runs on the thread given by ExecUtil.asyncExec. A false result from
				// executeQuery closes the query without recording history; a true result stores
				// time and sql, then moves to the event thread for the dialogs and Swing updates.
				ExecUtil.asyncExec(new Runnable() {
					@Override
					public void run() {
						boolean doContinue = worker.executeQuery();

						if (doContinue) {
							sqlHistory.put(time, sql);
							sqlHistory.resetCursor();
						} else {
							try {
								Csvsql.closeQuery();
							} catch (RuntimeException ignore) {
							}
							return;
						}

						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								try {
									updateSqlHistoryEnabed();

									ResultSet rs = worker.getResultSet();

									if (outputOptionDialog == null) {
										outputOptionDialog = new SqlOutputOptionDialog(SqlDialog.this);
									}

									// Gets the row count through getRowCount before any row is
									// read, so it can appear in the output option dialog's
									// message.
									int rowCount = getRowCount(rs);

									outputOptionDialog.setMessage(AppProperties.get("msg.info.rowsFound", String.valueOf(rowCount)));
									outputOptionDialog.setVisible(true);

									if (outputOptionDialog.isOKprocessed()) {
										outputOptionDialog.getOption();

										CsvMeta csvMeta = outputOptionDialog.getCsvMeta();
										ResultSetMetaData resultSetMetaData = rs.getMetaData();
										int columnCount = resultSetMetaData.getColumnCount();

										String[] columnNames = new String[columnCount];

										for (int i = 0; i < columnCount; i++) {
											columnNames[i] = resultSetMetaData.getColumnLabel(i + 1);
										}

										// Option 2 writes the rows to a file; any other confirmed
										// option loads them into a new CSV tab.
										if (outputOptionDialog.getOption() == 2) {

											FileDialog fileDialog = new FileDialog(SqlDialog.this, AppProperties.get("label.action.file.saveAs"), FileDialog.SAVE);

											String name = "無題";
											// The default file name's extension follows the
											// separator: a tab gives .tsv, a comma gives .csv and
											// anything else gives .txt.
											switch (csvMeta.getSeparator()) {
											case '\t':
												name += ".tsv";
												break;
											case ',':
												name += ".csv";
												break;
											default:
												name += ".txt";
											}

											fileDialog.setFile(name);
											fileDialog.setVisible(true);

											String fileName = fileDialog.getFile();
											if (fileName != null) {
												File file = new File(fileDialog.getDirectory(), fileName);

												// An existing read-only target gets a warning, then
												// an IgnorableException that the outer catch passes
												// to SwUtil2.handleError; the finally block still
												// closes the query.
												if (file.exists() && !file.canWrite()) {
													SwUtil2.showWarnMessage(SqlDialog.this, "msg.warn.cannotSaveFile", file.getAbsolutePath());
													throw new IgnorableException();
												}
												ICWriter writer = null;
												try {
													writer = new ICWriter(file, CharsetUtil.convertSJIS(csvMeta.getCharset()));
													writer.setAutoLineFeed(false);
													writer.open();

													CsvLineCreator csvLineCreator = new CsvLineCreator(csvMeta);

													// When headers are requested the column labels form
													// the first line. Each row then reads its columns
													// with getString, using i + 1 because JDBC columns
													// start at 1.
													if (outputOptionDialog.isUseHeader()) {
														for (String header : columnNames) {
															csvLineCreator.addValue(header);
														}
														writer.writeLine(csvLineCreator.create());
													}

													while (rs.next()) {
														for (int i = 0; i < columnCount; i++) {
															csvLineCreator.addValue(rs.getString(i + 1));
														}

														writer.writeLine(csvLineCreator.create());
													}

													writer.close();
													SwUtil2.showMessage(SqlDialog.this, "msg.info.saved");
												} catch (InterruptRuntimeException e) {
													throw new IgnorableException();
												} catch (RuntimeException e) {
													SwUtil2.showWarnMessage(SqlDialog.this, "msg.warn.cannotSaveFile", file.getAbsolutePath());
													throw new IgnorableException();
												} finally {
													// 途中で失敗してもファイルを閉じる(閉じていれば何もしない)
													if (writer != null) {
														writer.close();
													}
												}
											} else {
												throw new IgnorableException();
											}
										} else {
											// All rows are read into memory before close(), since
											// close() disposes this dialog and restores the tabs'
											// header flags.
											TynList rows = new TynList();
											while (rs.next()) {
												String[] row = new String[columnCount];
												for (int i = 0; i < columnCount; i++) {
													row[i] = rs.getString(i + 1);
												}
												rows.add(new MjList(row));
											}

											close();

											// Column labels become the new tab's column names and
											// its first line is flagged as a header only when
											// headers are requested and at least one column
											// exists.
											if (outputOptionDialog.isUseHeader()) {
												if (columnNames != null && columnNames.length != 0) {
													csvMeta.setColumnNames(new MjList<String>(columnNames));
													csvMeta.setFirstLineAsHeader(true);
												}
											}
											// 編集状態を保存済みにする
											C001Global.controller.addCsvTab(rows, csvMeta, "SQL RESULT")
													.getCsvEditorTable().getTable().getEditManager().save();
										}
									} else {
										throw new IgnorableException();
									}
								} catch (Throwable t) {
									SwUtil2.handleError(t);
								} finally {
									try {
										Csvsql.closeQuery();
									} catch (RuntimeException ignore) {
									}
								}
							}
						});
					}
				});
			}
		};

		// Ctrl+Shift+F reformats the whole text with sqlFormatter. Empty text is skipped, and on a
		// formatter exception the text stays unchanged.
		Action formatAction = new MyAction("SQLを整形する", SwUtil.getImageIcon("text_indent.png")) {

			@Override
			protected void init() {
				putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				String text = textArea.getText();
				if (StringUtil.isEmpty(text)) {
					return;
				}

				try {
					int caret = textArea.getCaretPosition();
					String sql = sqlFormatter.format(text);
					// The caret keeps its old offset but is clamped into the shorter result; for
					// example a caret at 60 with 50 formatted characters moves to 49.
					if (sql.length() <= caret) {
						caret = sql.length() - 1;
					}
					textArea.beginAtomicEdit();
					textArea.setText(sql);
					textArea.setCaretPosition(caret);
				} catch (BlancoSqlFormatterException e1) {
					return;
				} finally {
					textArea.endAtomicEdit();
				}
			}
		};

		// A new history dialog is built each time; only OK replaces the editor text as one undo
		// step.
		historyAction = new MyAction("SQL履歴...", SwUtil.getImageIcon("time.png")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				SqlHistoryDialog sqlHistoryDialog = new SqlHistoryDialog(SqlDialog.this, sqlHistory);
				sqlHistoryDialog.setVisible(true);
				if (sqlHistoryDialog.isOKprocessed()) {
					textArea.beginAtomicEdit();
					textArea.setText(sqlHistoryDialog.getSql());
					textArea.endAtomicEdit();
					updateSqlHistoryEnabed();
				}
			}
		};

		// Ctrl+Alt+Left loads sqlHistory.next(); updateSqlHistoryEnabed enables this action by
		// hasNext().
		historyBackAction = new MyAction("前のSQL", SwUtil.getImageIcon("time_back.png")) {
			@Override
			protected void init() {
				putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK));
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				String sql = sqlHistory.next();
				textArea.setText(sql);
				updateSqlHistoryEnabed();
			}
		};

		// Ctrl+Alt+Right loads sqlHistory.pre(); updateSqlHistoryEnabed enables this action by
		// hasPre().
		historyNextAction = new MyAction("次のSQL", SwUtil.getImageIcon("time_go.png")) {
			@Override
			protected void init() {
				putAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK));
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				String sql = sqlHistory.pre();
				textArea.setText(sql);
				updateSqlHistoryEnabed();
			}
		};

		// Registers each action on the editor so its accelerator key works while typing, in
		// addition to the toolbar buttons.
		SwUtil.setKeyAction(textArea, execAction);
		SwUtil.setKeyAction(textArea, openAction);
		SwUtil.setKeyAction(textArea, saveAction);
		SwUtil.setKeyAction(textArea, formatAction);
		SwUtil.setKeyAction(textArea, historyAction);
		SwUtil.setKeyAction(textArea, historyNextAction);
		SwUtil.setKeyAction(textArea, historyBackAction);

		editorToolBar.add(execAction);
		editorToolBar.addSeparator();
		editorToolBar.add(openAction);
		editorToolBar.add(saveAction);
		editorToolBar.addSeparator();
		editorToolBar.add(formatAction);
		editorToolBar.addSeparator();
		editorToolBar.add(historyAction);
		editorToolBar.add(historyBackAction);
		editorToolBar.add(historyNextAction);

		prevPanel = new SqlPrevPanel();
		// Text chosen in the preview panel is inserted at the editor caret, replacing any
		// selection, and focus returns to the editor.
		prevPanel.setAdoptor(new Adoptor<String>() {
			@Override
			public void exec(String t) {
				textArea.replaceSelection(t);
				textArea.requestFocusInWindow();
			}
		});
		editorSplitPane.setBottomComponent(prevPanel);

		// The editor takes 60% of the saved height, so a saved height of 700 puts the divider at
		// 420.
		editorSplitPane.setDividerLocation(LocConf.getInstance().getSheight() * 6 / 10);

		// Replaces the initial divider position of 200 with the left panel's minimum width.
		mainSplitPane.setDividerLocation(leftPanel.getMinimumSize().width);


		// 閉じるボタンの処理部分
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			JButton cancelButton = new JButton(ICSwingProperties.get("words.cancel"));
			cancelButton.setActionCommand("Cancel");
			buttonPane.add(cancelButton);

			// Escape anywhere in the dialog maps to the "Cancel" key, which the action map below
			// binds to the same action as the Cancel button.
			getRootPane()
			.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
			.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
					"Cancel");

			Action cancelAction = new MyAction() {
				@Override
				public void actionPerformed(ActionEvent actionevent) {
					// close() restores the header flags and disposes the dialog directly; dispose
					// does not fire windowClosing, so this path does not save the window size.
					close();
				}
			};
			cancelButton.addActionListener(cancelAction);
			getRootPane().getActionMap().put(
					"Cancel", cancelAction);
		}

		// Runs in addition to the first windowClosing listener when the window frame is closed,
		// saving the current width and height to LocConf for the next opening.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				SwUtil.resetToolTip();
				directoryDialog = null;
				Rectangle r = getBounds();
				locConf.setSwidth(r.width);
				locConf.setSheight(r.height);
			}
		});

		// The history is loaded once for each dialog built, before the button states are first
		// synced.
		sqlHistory.load();
		updateSqlHistoryEnabed();
	}

	private void updateSqlHistoryEnabed() {
		// The action named back is enabled by hasNext() and the one named next by hasPre(),
		// matching the history methods each action calls.
		historyBackAction.setEnabled(sqlHistory.hasNext());
		historyNextAction.setEnabled(sqlHistory.hasPre());

		historyAction.setEnabled(sqlHistory.size() > 0);
	}

	private void showFile() {
		// Rows are collected for the combo box's current source and then replace fileData and the
		// list model in one step, so list indices always match fileData rows.
		List<Object[]> data = new ArrayList<Object[]>();

		switch(fileComboBox.getSelectedIndex()) {
		case 0: // 現在編集中のファイル
			// Counts tabs per name so duplicates get an ordinal: the first tab a.csv gives
			// CSVTABLE('a.csv') and the second gives CSVTABLE('a.csv', 2). A name such as O'Neil
			// becomes 'O''Neil' inside the literal.
			Map<String,Integer> nameToCountNumber = new HashMap<String,Integer>();
			{
				Component[] coms = C001Global.tabbedPane.getComponents();
				for (Component com : coms) {
					if (com instanceof CsvViewPanel) {
						CsvViewPanel cvp = (CsvViewPanel)com;
						String name = cvp.getTabTitle().getTabName();
						Integer count = nameToCountNumber.get(name);

						if (count == null) {
							count = 1;
						} else {
							count += 1;
						}

						// ' は重ねる
						String tableName;
						String quoted = name.replace("'", "''");
						if (count == 1) {
							tableName = "CSVTABLE('" + quoted + "')";
						} else {
							tableName = "CSVTABLE('" + quoted + "', " + count + ')';
						}
						data.add(new Object[] { cvp.getTabTitle().getTabName(),
								tableName, cvp.getCsvModel().getCsvMeta(),
								cvp.getCsvModel().getFile(), cvp});
						nameToCountNumber.put(name, count);
					}
				}
				// The property panel stays disabled for tab rows, since the selection listener
				// enables it only for file sources.
				charPropPanel.setEnabled(false);
			}
			break;
		case 1:
			// Recent files carry no CsvMeta in column 2; any per-file setting is looked up in
			// CsvMetaContainer by the File in column 3.
			History history = RecentlyUsedFiles.getHistory();
			for (int i=0,size=history.size();i<size;i++) {
				File f = new File(history.get(i));
				// For files the table expression is the path in double quotes, so it goes into SQL
				// as one quoted identifier.
				// " は重ねる
				data.add(new Object[]{f.getName(), '"' + history.get(i).replace("\"", "\"\"") + '"', null, f });
			}
			charPropPanel.setEnabled(true);
			break;
		case 2:
			if (ObjectUtil.isEmpty(dirTextBox.getEditor().getItem())) {
				dirTextBox.setLastSelectedDir(); // 未入力なら前回のディレクトリを設定
			}

			// The tooltip shows the full path, and the caret is moved to 0 further down so the
			// start of a long path stays visible in the box.
			dirTextBox.setToolTipText(dirTextBox.getEditor().getItem().toString());
			File dir = new File(dirTextBox.getEditor().getItem().toString());
			if (dir.exists()) {
				String path = dir.getAbsolutePath();
				// Ensures a trailing separator so path + name forms the child path; for example
				// /data becomes /data/ and then /data/a.csv.
				if (!path.endsWith(SystemConstants.FILE_SEPARATOR)) {
					path += SystemConstants.FILE_SEPARATOR;
				}

				// .lnk entries are always excluded. The keyword filter then tests the name
				// case-insensitively by the chosen match type, and the extension filter keeps only
				// the enabled .csv, .tsv and .txt names. With neither filter on, every entry
				// returned by list is kept, subdirectories included.
				String[] names = dir.list(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
						if (name.endsWith(".lnk")) {
							return false;
						}

						if (fileFilter.getUseKeywordFilter()) {
							switch (fileFilter.getWordFilterType()) {
							case FileFilterDialog.CONTAINS:
								if (!StringUtils.containsIgnoreCase(name, fileFilter.getWord())) {
									return false;
								}
								break;
							case FileFilterDialog.STARTS_WITH:
								if (!org.apache.commons.lang3.StringUtils.startsWithIgnoreCase(name, fileFilter.getWord())) {
									return false;
								}
								break;
							case FileFilterDialog.ENDSS_WITH:
								if (!org.apache.commons.lang3.StringUtils.endsWithIgnoreCase(name, fileFilter.getWord())) {
									return false;
								}
								break;
							case FileFilterDialog.EQUALS:
								if (!org.apache.commons.lang3.StringUtils.equalsIgnoreCase(name, fileFilter.getWord())) {
									return false;
								}
								break;
							default:
								break;
							}
						}

						if (fileFilter.getUseExtensionFilter()) {
							if (fileFilter.getCsv() && org.apache.commons.lang3.StringUtils.endsWithIgnoreCase(name, ".csv")) {
								return true;
							}

							if (fileFilter.getTsv() && org.apache.commons.lang3.StringUtils.endsWithIgnoreCase(name, ".tsv")) {
								return true;
							}

							if (fileFilter.getTxt() && org.apache.commons.lang3.StringUtils.endsWithIgnoreCase(name, ".txt")) {
								return true;
							}

							return false;
						}
						return true;
					}
				});

				// ディレクトリでない場合や読めない場合は null になる
				if (names != null) {
					for (String name : names) {
						// " は重ねる
						data.add(new Object[]{name, '"' + (path + name).replace("\"", "\"\"") + '"', null, new File(path + name)});
					}
				}
			}

			((JTextField)dirTextBox.getEditor().getEditorComponent()).setCaretPosition(0);
			charPropPanel.setEnabled(true);
			break;
		default:
			// なにもしない
		}

		fileData =  data.toArray(new Object[0][0]);

		DefaultListModel model = new DefaultListModel();
		for (Object[] listItem : fileData) {
			model.addElement(listItem[0]);
		}
		// The list model is rebuilt from the display names in column 0 only.
		fileList.setModel(model);

		if (fileData.length > 0) {
			// Selecting the first row fires the selection listener, which loads the property panel
			// and preview for that row; an empty result selects nothing.
			fileList.setSelectedIndex(0);
		}

		fileList.requestFocusInWindow();
	}

	/**
	 * init() is called from both constructors so subclasses can register an accelerator; it runs
	 * before any subclass field initializers, so an override must not rely on them.
	 */
	private static abstract class MyAction extends ExAction {
		public MyAction(String name, ImageIcon icon) {
			super(name, icon);
			init();
		}
		public MyAction() {
			init();
		}

		protected void init() {};
	}

	private void close() {
		// Header flags are restored before dispose, undoing any header changes made to open tabs
		// through the property panel.
		processWindowClosing();
		dispose();
	}

	private void processWindowClosing() {
		// Restores each tab's header flag that setVisible(true) memorized, so toggling the header
		// here does not change the tabs once the dialog closes.
		Component[] coms = C001Global.tabbedPane.getComponents();
		for (Component com : coms) {
			if (com instanceof CsvViewPanel) {
				CsvViewPanel cvp = (CsvViewPanel) com;
				cvp.getCsvModel().getCsvMeta().restoreHeaderFlg();
			}
		}
	}

	/**
	 * H2の結果セットから行数を取得する
	 */
	private static int getRowCount(ResultSet resultSet) {
		// JDBC offers no row count without moving the cursor, so this reads H2's private result
		// field by reflection. The ResultSet must be an H2 JdbcResultSet, otherwise the cast
		// throws ClassCastException; the cursor itself is not moved.
		JdbcResultSet jdbcResultSet = (JdbcResultSet) resultSet;

		ResultInterface result = ReflectionUtil.get(jdbcResultSet, "result",
				ResultInterface.class);

		return result.getRowCount();
	}


	private void renewPrevPanel() {
		// Tab rows preview their CsvViewPanel with the tab's own CsvMeta, and file rows preview
		// the File with the stored CsvMeta, which may be null. With no selection the property
		// panel is reset and the preview is cleared with a null file.
		int idx = fileList.getSelectedIndex();
		if (idx >= 0) {
			if (fileComboBox.getSelectedIndex() == 0) {
				CsvMeta csvMeta = (CsvMeta)fileData[idx][2];
				prevPanel.init((CsvViewPanel)fileData[idx][4], csvMeta);
			} else {
				File file = (File) fileData[idx][3];
				CsvMeta csvMeta = CsvMetaContainer.getInstance().get(file);
				prevPanel.init(file, csvMeta);
			}
		} else {
			charPropPanel.reset();
			prevPanel.init((File)null, null);
		}
	}
}
