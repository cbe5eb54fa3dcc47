/*
 * A modal Swing dialog that collects grep settings and starts the search. It takes a condition
 * tree, a target, reading CSV properties for files, and output choices. The target is either the
 * open tabs or a folder with a file-name pattern and subfolder, hidden-file and regex switches.
 * Output choices are file name, full path, row number, property, the columns to emit, and new tab
 * versus file. The constructor builds two tabs and wires listeners that enable or disable
 * dependent controls, then restores the last choices from GrepConf. processOK validates in a fixed
 * order, builds a GrepProp, an OutputProcessor and a worker, and prompts for the output file when
 * needed. It then saves CSV settings and histories, starts the worker and writes the choices back
 * to GrepConf.
 */
package com.pelvavik.grep;

import com.pelvavik.common.io.FileFinderOption;
import com.pelvavik.common.swing.component.ExButtonGroup;
import com.pelvavik.common.swing.component.RegulatedTextField;
import com.pelvavik.common.swing.dialog.AbstractDialog;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.ObjectUtil;
import com.pelvavik.components.HistoryTextBox;
import com.pelvavik.config.GrepConf;
import com.pelvavik.dialog.FilePropertyDialog;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.model.DefaultCsvMeta;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.C001Util;
import com.pelvavik.util.SwUtil2;
import com.pelvavik.view.csvprop.CharPropPanel;
import com.pelvavik.view.csvtable.CsvEditorTable;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.StringTokenizer;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileSystemView;

/**
 * Holds the widgets as fields so the constructor, changeTarget and processOK can all read the same
 * controls; the condition and output CSV settings live here between openings of the dialog.
 */
public class GrepDialog extends AbstractDialog {

	private static final long serialVersionUID = 10086L;

	private HistoryTextBox directoryTextBox;
	private JButton browse;
	private JCheckBox subDir;
	private HistoryTextBox fileNameTextBox;
	private JCheckBox regex;
	private JRadioButton targetRadio;

	/**
	 * Output CSV settings, fetched once when the dialog is built; the output property button hands
	 * this object to FilePropertyDialog, GrepProp receives it, and GrepOutCsvMeta.save() runs in
	 * processOK.
	 */
	private CsvMeta outCsvMeta = GrepOutCsvMeta.get();

	private JTextField columns;
	private CharPropPanel charPropPanel;
	private JLabel propertyLabel;
	private JRadioButton allColumnsRadio;

	/**
	 * Starts as an empty container; processOK refuses to run while it has no children, and only
	 * the edit button replaces it.
	 */
	private ConditionContainer condition = new ConditionContainer();
	/**
	 * Built once and reused on every edit click, so the tree dialog object outlives each single
	 * opening.
	 */
	private ConditionTreeDialog conditionTreeDialog = new ConditionTreeDialog(this);
	private JRadioButton outFileRadio;
	private JCheckBox outputRownumChk;
	private JCheckBox outputPropChk;
	private JCheckBox outputFileNameChk;
	private JCheckBox fullPathChk;

	/**
	 * Shared chooser used only by promptFile for the output file; the folder browse button builds
	 * its own chooser instead.
	 */
	JFileChooser fileChooser = C001Global.getFileChooser();
	private JLabel conditionLabel;
	private JCheckBox hiddenChk;

	/**
	 * Create the dialog.
	 */
	public GrepDialog() {
		// Owned by the main frame and modal (the true argument).
		super(C001Global.mainFrame, "Grep" , true);

		this.contentPanel.setLayout(new BorderLayout(0, 0));

		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		contentPanel.add(tabbedPane, BorderLayout.CENTER);

		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		tabbedPane.addTab("検索条件", null, panel, null);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		JPanel panel_4 = new JPanel();
		panel_4.setBorder(BorderFactory.createTitledBorder("条件"));
		panel.add(panel_4);
		GridBagLayout gbl_panel_4 = new GridBagLayout();
		gbl_panel_4.columnWidths = new int[]{57, 0};
		gbl_panel_4.rowHeights = new int[]{0, 0, 0};
		gbl_panel_4.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_4.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		panel_4.setLayout(gbl_panel_4);

		// The condition text is HTML-escaped before being wrapped in html tags, so characters such
		// as < in a condition show as text instead of being read as markup.
		conditionLabel = new JLabel("<html>" + C001Util.htmlEscape(condition.toString()) + "</html>");
		GridBagConstraints gbc_conditionLabel = new GridBagConstraints();
		gbc_conditionLabel.anchor = GridBagConstraints.WEST;
		gbc_conditionLabel.insets = new Insets(0, 0, 5, 0);
		gbc_conditionLabel.gridx = 0;
		gbc_conditionLabel.gridy = 0;
		panel_4.add(conditionLabel, gbc_conditionLabel);

		JButton button_4 = new JButton("編集");
		button_4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				conditionTreeDialog.setVisible(true);
				// The OK check right after setVisible assumes the call returns only once the tree
				// dialog is closed; only on OK is the condition replaced, so cancelling keeps the
				// previous one.
				if (conditionTreeDialog.isOKprocessed()) {
					condition = conditionTreeDialog.getConditions();
					conditionLabel.setText("<html>" + C001Util.htmlEscape(condition.toString()) + "</html>");
					// Repacks because the new condition label can be wider or taller than the old
					// one.
					pack();
				}
			}
		});
		GridBagConstraints gbc_button_4 = new GridBagConstraints();
		gbc_button_4.anchor = GridBagConstraints.NORTHWEST;
		gbc_button_4.gridx = 0;
		gbc_button_4.gridy = 1;
		panel_4.add(button_4, gbc_button_4);

		JPanel panel_5 = new JPanel();
		panel_5.setBorder(BorderFactory.createTitledBorder("検索対象"));
		panel.add(panel_5);
		GridBagLayout gbl_panel_5 = new GridBagLayout();
		gbl_panel_5.columnWidths = new int[]{0, 0, 143, 0, 0};
		gbl_panel_5.rowHeights = new int[]{0, 0, 19, 0, 0, 0, 0, 0};
		gbl_panel_5.columnWeights = new double[]{0.0, 1.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_panel_5.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		panel_5.setLayout(gbl_panel_5);

		targetRadio = new JRadioButton("現在編集中のファイルから検索する");
		GridBagConstraints gbc_targetRadio = new GridBagConstraints();
		gbc_targetRadio.anchor = GridBagConstraints.WEST;
		gbc_targetRadio.gridwidth = 3;
		gbc_targetRadio.insets = new Insets(0, 0, 5, 5);
		gbc_targetRadio.gridx = 0;
		gbc_targetRadio.gridy = 0;
		panel_5.add(targetRadio, gbc_targetRadio);

		JRadioButton folderRadio = new JRadioButton("フォルダ・ファイル名を指定して検索する");
		GridBagConstraints gbc_radioButton_3 = new GridBagConstraints();
		gbc_radioButton_3.anchor = GridBagConstraints.WEST;
		gbc_radioButton_3.gridwidth = 3;
		gbc_radioButton_3.insets = new Insets(0, 0, 5, 5);
		gbc_radioButton_3.gridx = 0;
		gbc_radioButton_3.gridy = 1;
		panel_5.add(folderRadio, gbc_radioButton_3);

		new ExButtonGroup(targetRadio, folderRadio);

		JLabel label_5 = new JLabel("　");
		GridBagConstraints gbc_label_5 = new GridBagConstraints();
		gbc_label_5.insets = new Insets(0, 0, 5, 5);
		gbc_label_5.gridx = 0;
		gbc_label_5.gridy = 2;
		panel_5.add(label_5, gbc_label_5);

		JLabel label_2 = new JLabel("フォルダ:");
		GridBagConstraints gbc_label_2 = new GridBagConstraints();
		gbc_label_2.insets = new Insets(0, 0, 5, 5);
		gbc_label_2.anchor = GridBagConstraints.EAST;
		gbc_label_2.gridx = 1;
		gbc_label_2.gridy = 2;
		panel_5.add(label_2, gbc_label_2);

		FileSystemView fileSystemView = FileSystemView.getFileSystemView();
		// Absolute path of the first file system root, used as the folder default only when the
		// folder history is empty.
		String item = fileSystemView.getRoots()[0].getAbsolutePath();

		directoryTextBox = new HistoryTextBox("dirForGrep");
		// On an empty history the editor is seeded with the root path and doWhenPerformed records
		// it; otherwise the first stored history entry is selected.
		if (directoryTextBox.get().size() == 0) {
			directoryTextBox.getEditor().setItem(item);
			directoryTextBox.doWhenPerformed();
		} else {
			directoryTextBox.setSelectedIndex(0);
		}
		GridBagConstraints gbc_directoryTextBox = new GridBagConstraints();
		gbc_directoryTextBox.insets = new Insets(0, 0, 5, 5);
		gbc_directoryTextBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_directoryTextBox.anchor = GridBagConstraints.NORTH;
		gbc_directoryTextBox.gridx = 2;
		gbc_directoryTextBox.gridy = 2;
		panel_5.add(directoryTextBox, gbc_directoryTextBox);

		browse = new JButton("参照...");
		browse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Opens a fresh directories-only chooser starting at whatever is in the editor; on
				// approve only the editor text changes, and the history is updated later when
				// processOK calls doWhenPerformed.
				JFileChooser fileChooser = new JFileChooser(directoryTextBox.getEditor().getItem().toString(), fileSystemView);
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                int selected = fileChooser.showSaveDialog(GrepDialog.this);
                if (selected == JFileChooser.APPROVE_OPTION) {
                	File file = fileChooser.getSelectedFile();
                	directoryTextBox.getEditor().setItem(file.getAbsolutePath());
                }
			}
		});
		GridBagConstraints gbc_button_2 = new GridBagConstraints();
		gbc_button_2.insets = new Insets(0, 0, 5, 0);
		gbc_button_2.anchor = GridBagConstraints.WEST;
		gbc_button_2.gridx = 3;
		gbc_button_2.gridy = 2;
		panel_5.add(browse, gbc_button_2);

		subDir = new JCheckBox("サブフォルダも含める");
		GridBagConstraints gbc_checkBox_4 = new GridBagConstraints();
		gbc_checkBox_4.anchor = GridBagConstraints.WEST;
		gbc_checkBox_4.insets = new Insets(0, 0, 0, 5);
		gbc_checkBox_4.gridx = 2;
		gbc_checkBox_4.gridy = 3;
		panel_5.add(subDir, gbc_checkBox_4);

		hiddenChk = new JCheckBox("隠しフォルダ／ファイルを含める");
		GridBagConstraints gbc_checkBox_1 = new GridBagConstraints();
		gbc_checkBox_1.anchor = GridBagConstraints.WEST;
		gbc_checkBox_1.insets = new Insets(0, 0, 5, 5);
		gbc_checkBox_1.gridx = 2;
		gbc_checkBox_1.gridy = 4;
		panel_5.add(hiddenChk, gbc_checkBox_1);

		JLabel label_3 = new JLabel("ファイル名:");
		GridBagConstraints gbc_label_3 = new GridBagConstraints();
		gbc_label_3.insets = new Insets(0, 0, 5, 5);
		gbc_label_3.anchor = GridBagConstraints.EAST;
		gbc_label_3.gridx = 1;
		gbc_label_3.gridy = 5;
		panel_5.add(label_3, gbc_label_3);

		fileNameTextBox = new HistoryTextBox("greppattern");
		// Same seeding as the folder box: an empty "greppattern" history gets "*.csv" and records
		// it, otherwise entry 0 is selected.
		if (fileNameTextBox.get().size() == 0) {
			fileNameTextBox.getEditor().setItem("*.csv");
			fileNameTextBox.doWhenPerformed();
		} else {
			fileNameTextBox.setSelectedIndex(0);
		}
		GridBagConstraints gbc_historyTextBox = new GridBagConstraints();
		gbc_historyTextBox.insets = new Insets(0, 0, 5, 5);
		gbc_historyTextBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_historyTextBox.gridx = 2;
		gbc_historyTextBox.gridy = 5;
		panel_5.add(fileNameTextBox, gbc_historyTextBox);

		regex = new JCheckBox("正規表現");
		GridBagConstraints gbc_checkBox_2 = new GridBagConstraints();
		gbc_checkBox_2.insets = new Insets(0, 0, 5, 0);
		gbc_checkBox_2.anchor = GridBagConstraints.WEST;
		gbc_checkBox_2.gridx = 3;
		gbc_checkBox_2.gridy = 5;
		panel_5.add(regex, gbc_checkBox_2);

		propertyLabel = new JLabel("プロパティ:");
		GridBagConstraints gbc_label_4 = new GridBagConstraints();
		gbc_label_4.anchor = GridBagConstraints.NORTHEAST;
		gbc_label_4.insets = new Insets(0, 0, 0, 5);
		gbc_label_4.gridx = 1;
		gbc_label_4.gridy = 6;
		panel_5.add(propertyLabel, gbc_label_4);

		// Reading settings for searched files, initialised from the stored GrepCsvMeta; the header
		// checkbox is hidden in this dialog.
		charPropPanel = new CharPropPanel(null, true);
		charPropPanel.setHeaderChkVisible(false);
		charPropPanel.initStates(GrepCsvMeta.get());
		GridBagConstraints gbc_charPropPanel = new GridBagConstraints();
		gbc_charPropPanel.gridwidth = 2;
		gbc_charPropPanel.fill = GridBagConstraints.BOTH;
		gbc_charPropPanel.gridx = 2;
		gbc_charPropPanel.gridy = 6;
		panel_5.add(charPropPanel, gbc_charPropPanel);

		JPanel panel_1 = new JPanel();
		tabbedPane.addTab("出力条件", null, panel_1, null);
		panel_1.setLayout(new BoxLayout(panel_1, BoxLayout.Y_AXIS));

		JPanel panel_2 = new JPanel();
		panel_2.setBorder(BorderFactory.createTitledBorder("出力内容"));
		panel_1.add(panel_2);
		GridBagLayout gbl_panel_2 = new GridBagLayout();
		gbl_panel_2.columnWidths = new int[]{0, 0, 0, 0, 0};
		gbl_panel_2.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
		gbl_panel_2.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_2.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel_2.setLayout(gbl_panel_2);

		outputFileNameChk = new JCheckBox("ファイル名を出力");
		GridBagConstraints gbc_checkBox = new GridBagConstraints();
		gbc_checkBox.insets = new Insets(0, 0, 5, 0);
		gbc_checkBox.gridwidth = 4;
		gbc_checkBox.anchor = GridBagConstraints.WEST;
		gbc_checkBox.gridx = 0;
		gbc_checkBox.gridy = 0;
		panel_2.add(outputFileNameChk, gbc_checkBox);

		fullPathChk = new JCheckBox("フルパス表示");
		GridBagConstraints gbc_fullPathChk = new GridBagConstraints();
		gbc_fullPathChk.anchor = GridBagConstraints.WEST;
		gbc_fullPathChk.gridwidth = 3;
		gbc_fullPathChk.insets = new Insets(0, 0, 5, 0);
		gbc_fullPathChk.gridx = 1;
		gbc_fullPathChk.gridy = 1;
		panel_2.add(fullPathChk, gbc_fullPathChk);

		outputRownumChk = new JCheckBox("行番号を出力");
		GridBagConstraints gbc_outputRownumChk = new GridBagConstraints();
		gbc_outputRownumChk.gridwidth = 4;
		gbc_outputRownumChk.insets = new Insets(0, 0, 5, 0);
		gbc_outputRownumChk.anchor = GridBagConstraints.WEST;
		gbc_outputRownumChk.gridx = 0;
		gbc_outputRownumChk.gridy = 2;
		panel_2.add(outputRownumChk, gbc_outputRownumChk);

		outputPropChk = new JCheckBox("プロパティを出力");
		GridBagConstraints gbc_outputPropChk = new GridBagConstraints();
		gbc_outputPropChk.anchor = GridBagConstraints.WEST;
		gbc_outputPropChk.gridwidth = 4;
		gbc_outputPropChk.insets = new Insets(0, 0, 5, 0);
		gbc_outputPropChk.gridx = 0;
		gbc_outputPropChk.gridy = 3;
		panel_2.add(outputPropChk, gbc_outputPropChk);

		JLabel label = new JLabel("出力する列：");
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.gridwidth = 2;
		gbc_label.insets = new Insets(0, 5, 0, 5);
		gbc_label.anchor = GridBagConstraints.WEST;
		gbc_label.gridx = 0;
		gbc_label.gridy = 4;
		panel_2.add(label, gbc_label);

		allColumnsRadio = new JRadioButton("すべての列");
		GridBagConstraints gbc_radioButton_4 = new GridBagConstraints();
		gbc_radioButton_4.gridwidth = 2;
		gbc_radioButton_4.anchor = GridBagConstraints.WEST;
		gbc_radioButton_4.gridx = 2;
		gbc_radioButton_4.gridy = 4;
		panel_2.add(allColumnsRadio, gbc_radioButton_4);

		JRadioButton rdbtnNewRadioButton = new JRadioButton("以下で指定した列（カンマ区切り）");
		GridBagConstraints gbc_rdbtnNewRadioButton = new GridBagConstraints();
		gbc_rdbtnNewRadioButton.gridwidth = 2;
		gbc_rdbtnNewRadioButton.anchor = GridBagConstraints.WEST;
		gbc_rdbtnNewRadioButton.gridx = 2;
		gbc_rdbtnNewRadioButton.gridy = 5;
		panel_2.add(rdbtnNewRadioButton, gbc_rdbtnNewRadioButton);

		SwUtil.group(allColumnsRadio, rdbtnNewRadioButton);

		JLabel label_6 = new JLabel("列番号：");
		GridBagConstraints gbc_label_6 = new GridBagConstraints();
		gbc_label_6.insets = new Insets(0, 15, 5, 0);
		gbc_label_6.anchor = GridBagConstraints.EAST;
		gbc_label_6.gridx = 2;
		gbc_label_6.gridy = 6;
		panel_2.add(label_6, gbc_label_6);

		// Accepts only digits and commas, so processOK only has to deal with empty tokens, zero
		// and numbers too large for an int.
		columns = new RegulatedTextField(new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ','});
		GridBagConstraints gbc_textField = new GridBagConstraints();
		gbc_textField.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField.gridx = 3;
		gbc_textField.gridy = 6;
		panel_2.add(columns, gbc_textField);
		columns.setColumns(10);

		JLabel label_1 = new JLabel("（例：1,2,4,7）");
		GridBagConstraints gbc_label_1 = new GridBagConstraints();
		gbc_label_1.anchor = GridBagConstraints.WEST;
		gbc_label_1.gridx = 3;
		gbc_label_1.gridy = 7;
		panel_2.add(label_1, gbc_label_1);

		// the column field is editable only while "all columns" is not chosen
		allColumnsRadio.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// The field is enabled when "all columns" is deselected and disabled when it is
				// selected.
				boolean b = e.getStateChange() == ItemEvent.DESELECTED;
				columns.setEnabled(b);
				columns.setEditable(b);
			}
		});

		// Selected after the listener is attached so the SELECTED event fires and disables the
		// column field at start.
		allColumnsRadio.setSelected(true);

		JPanel panel_3 = new JPanel();
		panel_3.setBorder(BorderFactory.createTitledBorder("出力先"));
		panel_1.add(panel_3);
		GridBagLayout gbl_panel_3 = new GridBagLayout();
		gbl_panel_3.columnWidths = new int[]{0, 0, 0};
		gbl_panel_3.rowHeights = new int[]{0, 0, 0, 0};
		gbl_panel_3.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_3.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel_3.setLayout(gbl_panel_3);

		JRadioButton tabRadio = new JRadioButton("新しいタブに表示する");
		GridBagConstraints gbc_radioButton = new GridBagConstraints();
		gbc_radioButton.gridwidth = 2;
		gbc_radioButton.anchor = GridBagConstraints.WEST;
		gbc_radioButton.insets = new Insets(0, 0, 0, 5);
		gbc_radioButton.gridx = 0;
		gbc_radioButton.gridy = 0;
		panel_3.add(tabRadio, gbc_radioButton);

		this.outFileRadio = new JRadioButton("ファイルに出力する");
		GridBagConstraints gbc_radioButton_1 = new GridBagConstraints();
		gbc_radioButton_1.gridwidth = 2;
		gbc_radioButton_1.insets = new Insets(0, 0, 0, 5);
		gbc_radioButton_1.anchor = GridBagConstraints.WEST;
		gbc_radioButton_1.gridx = 0;
		gbc_radioButton_1.gridy = 1;
		panel_3.add(outFileRadio, gbc_radioButton_1);

		new ExButtonGroup(tabRadio, outFileRadio);

		JButton outPropButton = new JButton("プロパティ");
		outPropButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FilePropertyDialog filePropertyDialog = new FilePropertyDialog(GrepDialog.this);
				filePropertyDialog.initStates(outCsvMeta);
				filePropertyDialog.setVisible(true);
			}
		});
		GridBagConstraints gbc_button_1 = new GridBagConstraints();
		gbc_button_1.gridx = 1;
		gbc_button_1.gridy = 2;
		panel_3.add(outPropButton, gbc_button_1);

		outFileRadio.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// The output property button is usable only while file output is chosen.
				outPropButton.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
			}
		});

		outputFileNameChk.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Full path only matters when file names are written, so it follows the file-name
				// checkbox.
				fullPathChk.setEnabled(outputFileNameChk.isSelected());
			}
		});

		// Selecting the tab radio does not fire outFileRadio's listener (it was never selected),
		// so the property button is disabled by hand here.
		tabRadio.setSelected(true);
		outPropButton.setEnabled(false);
		setBounds(100, 100, 400, 594);
		setLocationRelativeTo(C001Global.mainFrame);

		folderRadio.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				changeTarget(ItemEvent.SELECTED == e.getStateChange());
			}
		});

		// Disables the folder controls first; if GrepConf then picks the folder radio, its
		// SELECTED event calls changeTarget(true) and turns them back on.
		changeTarget(false);

		GrepConf grepConf = GrepConf.getInstance();

		// Target 0 means the open tabs; any other value selects folder mode, for example 1 leads
		// to folderRadio selected and the folder controls enabled.
		if (grepConf.getTarget().intValue() == 0) {
			targetRadio.setSelected(true);
		} else {
			folderRadio.setSelected(true);
		}

		// Restores the checkboxes; their item listeners fire only when a value actually changes
		// from the current state.
		subDir.setSelected(grepConf.getSubFolder());
		hiddenChk.setSelected(grepConf.getContainsHidden());
		regex.setSelected(grepConf.getRegex());
		outputFileNameChk.setSelected(grepConf.getOutputFileName());
		fullPathChk.setSelected(grepConf.getOutputFullPath());
		outputRownumChk.setSelected(grepConf.getOutputLineNum());
		outputPropChk.setSelected(grepConf.getOutputProperty());

		// Output 0 means new tab, anything else file; selecting outFileRadio fires its listener
		// and enables the property button.
		if (grepConf.getOutput().intValue() == 0) {
			tabRadio.setSelected(true);
		} else {
			outFileRadio.setSelected(true);
		}
	}

	/**
	 * Switches every folder-mode control together; the history boxes get both enabled and editable
	 * set so typing is blocked too when disabled.
	 */
	private void changeTarget(boolean selected) {
		this.directoryTextBox.setEnabled(selected);
		this.directoryTextBox.setEditable(selected);
		this.browse.setEnabled(selected);
		this.fileNameTextBox.setEnabled(selected);
		this.fileNameTextBox.setEditable(selected);
		this.subDir.setEnabled(selected);
		this.hiddenChk.setEnabled(selected);
		this.regex.setEnabled(selected);
		this.charPropPanel.setEnabled(selected);
	}

	@Override
	protected Border createContentPanelBorder() {
		// No border around the content panel in this dialog.
		return null;
	}

	@Override
	public void setVisible(boolean b) {
		// Before showing, ends any cell edit still open in the current table so the search sees
		// the finished value, then packs to fit the current condition label.
		if (b) {
			final CsvEditorTable csvEditorTable = C001Global.controller.getCurrentCsvTable();
			if (csvEditorTable != null) {
				csvEditorTable.getTable().stopCellEditing();
			}
			pack();
		}
		super.setVisible(b);
	}

	@Override
	protected boolean processOK() {
		// Each check below shows a warning and returns false, which keeps the dialog open with its
		// inputs intact.
		if (condition == null || !condition.hasChildren()) {
			SwUtil2.showWarnMessage(this, "msg.warn.find.inputKeyword");//キーワードを入力して下さい。
			return false;
		}

		boolean saveToFile = outFileRadio.isSelected();

		// Stays null to mean all columns; a non-null array lists zero-based column indexes.
		int outColumns[] = null;
		if (!allColumnsRadio.isSelected()) {
			//すべての列にチェックが入って無い場合
			String cols = this.columns.getText();
			try {

				// StringTokenizer skips empty tokens, so "1,,4" gives {0, 3} and an empty field
				// gives an empty array; "0" becomes -1 and is rejected, and a number too large for
				// int throws NumberFormatException, both ending in the column warning.
				StringTokenizer stringTokenizer = new StringTokenizer(cols, ",");
				outColumns = new int[stringTokenizer.countTokens()];
				int i = 0;
				while (stringTokenizer.hasMoreElements()) {
					String s = stringTokenizer.nextToken();
					int column = Integer.parseInt(s) - 1;
					if (column < 0) {
						throw new RuntimeException();
					}
					outColumns[i++] = column;
				}

			} catch (Exception e) {
				//列の指定が不正です。
				SwUtil2.showWarnMessage(this, "msg.warn.invalid", "列番号");
				return false;
			}
		}

		boolean outputRownum  = outputRownumChk.isSelected();
		boolean outputFileName = outputFileNameChk.isSelected();
		boolean fullPath = fullPathChk.isSelected();
		boolean outputProp = outputPropChk.isSelected();
		boolean bregex = regex.isSelected();

		// Fires only for an empty column list (not null) with no row number, file name or property
		// chosen, since the output would contain nothing.
		if (outColumns != null && outColumns.length == 0
				&& !outputRownum
				&& !outputFileName
				&& !outputProp) {
			SwUtil2.showWarnMessage(this, "msg.warn.inputOutContent");//出力内容は最低一つ以上入力して下さい。
			return false;
		}

		// 不正なエスケープ文字(空など)では読み込みの設定を作れないので止める
		if (charPropPanel.invalidEscape) {
			// A rejected escape character stops here before saveCsvMeta is called.
			SwUtil2.showWarnMessage(this, "msg.info.input", "エスケープ文字");
			return false;
		}
		// May be null; the search then uses the initial default settings, while GrepCsvMeta.set
		// later stores this same value.
		CsvMeta findWith = charPropPanel.saveCsvMeta();

		// The output file is null here and filled in by setOutFile after the prompt, once the
		// worker already holds this GrepProp.
		GrepProp grepProp = new GrepProp(
				findWith == null ? DefaultCsvMeta.getInitialCsvMeta() : findWith,
				this.outCsvMeta, saveToFile, null,
				outColumns, outputRownum,
				outputFileName, fullPath, outputProp);

		OutputProcessor outputProcessor;

		if (saveToFile) {
			// Gets the same GrepProp that later receives setOutFile, so the chosen file reaches it
			// through that object.
			outputProcessor = new FileOutputProcessor(grepProp, grepProp.getOutCsvMeta());
		} else {
			outputProcessor = new TabOutputProessor();
		}

		GrepTaskWorker worker;
		if (this.targetRadio.isSelected()) {
			// Searching open files needs at least one tab.
			if (C001Global.controller.getTabCount() == 0) {
				SwUtil2.showWarnMessage(this, "msg.warn.thereIsNoTab");
				return false;
			}
			//現在編集中のファイルから検索する
			worker = new TabGrepTaskWorker(outputProcessor, grepProp, condition);
		} else {
			// Editor items are read instead of selected items, so text typed but not yet picked
			// from history is used.
			Object dir = directoryTextBox.getEditor().getItem();
			Object filename = fileNameTextBox.getEditor().getItem();

			if (ObjectUtil.isEmpty(dir)) {
				SwUtil2.showWarnMessage(this, "msg.warn.required", "フォルダ");
				return false;
			}

			File file = new File(dir.toString());
			// The path must exist and be a directory; a plain file or missing path gives the
			// cannot-access warning with the path.
			if (!(file.exists() && file.isDirectory())) {
				SwUtil2.showWarnMessage(this, "msg.warn.canNotAccess", dir.toString());
				return false;
			}

			if (ObjectUtil.isEmpty(filename)) {
				SwUtil2.showWarnMessage(this, "msg.warn.required", "ファイル名");
				return false;
			}

			if (bregex) {
				// Compiled only to validate the file-name pattern, and only when regex matching is
				// on.
				try {
					Pattern.compile(filename.toString());
				} catch (PatternSyntaxException pe) {
					SwUtil2.showWarnMessage(this, "msg.warn.invalidRegex");
					return false;
				}
			}

			FileFinderOption fileFinderOption = new FileFinderOption();
			fileFinderOption.setDir(dir.toString());
			fileFinderOption.setFileName(filename.toString());
			fileFinderOption.setRegex(bregex);
			fileFinderOption.setSubForder(subDir.isSelected());
			fileFinderOption.setContainsHidden(hiddenChk.isSelected());

			// Folder mode passes the finder options plus the same processor, properties and
			// condition as tab mode.
			worker = new FileGrepTaskWorker(
				fileFinderOption, outputProcessor,
				grepProp, condition);
		}

		if (saveToFile) {
			// The output file is asked for only after every other check and the worker
			// construction, so cancelling here saves nothing and keeps the dialog open.
			File saveFile = promptFile();
			if (saveFile == null) {
				return false;
			}
			grepProp.setOutFile(saveFile);
		}

		// Settings and histories are persisted only once every check and the file prompt have
		// passed.
		GrepCsvMeta.set(findWith);
		GrepCsvMeta.save();
		GrepOutCsvMeta.save();

		this.directoryTextBox.doWhenPerformed();
		this.fileNameTextBox.doWhenPerformed();

		// The worker is started before GrepConf is updated; the values written below are the ones
		// read when the dialog is built.
		worker.execute();

		GrepConf grepConf = GrepConf.getInstance();

		grepConf.setOutput(saveToFile ? 1 : 0);
		grepConf.setOutputFileName(outputFileName);
		grepConf.setOutputFullPath(fullPath);
		grepConf.setOutputLineNum(outputRownum);
		grepConf.setOutputProperty(outputProp);
		grepConf.setRegex(bregex);
		grepConf.setSubFolder(subDir.isSelected());
		grepConf.setContainsHidden(hiddenChk.isSelected());

		// Stored as 0 for the open tabs and 1 for folder mode, matching the test in the
		// constructor.
		grepConf.setTarget(targetRadio.isSelected() ? 0 : 1);

		// Returns whatever the parent's processOK gives after the search has been started.
		return super.processOK();
	}

	/**
	 * Shows the shared chooser. On approve, a missing file is returned as is, while an existing
	 * file that cannot be written gives a warning and null. Cancel returns null quietly, and any
	 * other result shows an error and returns null.
	 */
	private File promptFile() {
		int ret = fileChooser.showSaveDialog(C001Global.mainFrame);
		switch (ret) {
		case JFileChooser.APPROVE_OPTION:
			//保存
			File file = fileChooser.getSelectedFile();
			if (file.exists() && !file.canWrite()) {
				//...ファイルは書き込めません。処理を中断します。
				SwUtil2.showMessage(C001Global.mainFrame, "msg.warn.cannotSaveFile");
				return null;
			}
			return file;
		case JFileChooser.CANCEL_OPTION:
			return null;
		default:
			//不明なエラーが発生しました。処理を中断します。
			SwUtil2.showErrorMessage(C001Global.mainFrame, "msg.error.errorOccured");
			return null;
		}
	}

}
