/*
 * Edits the file-list filter settings held in the shared FilefilterforsqlConf singleton through a
 * modal dialog. It offers a keyword filter (text plus match mode) and an extension filter (csv,
 * tsv, txt). Each time the dialog is shown, setVisible loads the stored settings into the widgets
 * and syncs which controls are enabled, and the two master checkboxes keep their dependent
 * controls in step through item listeners. On OK, processOK copies the widget values back into the
 * singleton before the base dialog's OK handling runs.
 */
package com.pelvavik.dialog;

import com.pelvavik.common.swing.dialog.AbstractDialog;
import com.pelvavik.config.FilefilterforsqlConf;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class FileFilterDialog extends AbstractDialog {
	/**
	 * Static, so every instance of this dialog reads and writes the same settings object:
	 * initStates reads from it and processOK writes to it.
	 */
	private static FilefilterforsqlConf fileFilter = FilefilterforsqlConf
			.getInstance();

	/**
	 * Match-mode codes whose values 0 to 3 follow the order of the four keyword combo entries; the
	 * combo's selected index is what gets stored as the word filter type.
	 */
	public static final int CONTAINS = 0;
	public static final int STARTS_WITH = 1;
	public static final int ENDSS_WITH = 2;
	public static final int EQUALS = 3;

	private JCheckBox chckbxcsv;
	private JCheckBox chckbxtsv;
	private JCheckBox chckbxtxt;
	private JCheckBox useExtentionFilterChk;
	private JCheckBox useKeywordFilterChk;
	private JComboBox comboBox;

	private static final long serialVersionUID = -6083885072178767105L;
	private JTextField textField;

	public FileFilterDialog(Dialog owner) {
		super(owner, "フィルター", true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0, 0 };
		// Row 4 holds the extension checkbox panel and is the only weighted row, so it takes any
		// extra vertical space.
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 87, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0,
				Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0,
				Double.MIN_VALUE };
		contentPanel.setLayout(gridBagLayout);

		useKeywordFilterChk = new JCheckBox("キーワードによる絞り込み");
		GridBagConstraints gbc_checkBox = new GridBagConstraints();
		gbc_checkBox.anchor = GridBagConstraints.WEST;
		gbc_checkBox.gridwidth = 2;
		gbc_checkBox.insets = new Insets(0, 0, 5, 0);
		gbc_checkBox.gridx = 0;
		gbc_checkBox.gridy = 0;
		contentPanel.add(useKeywordFilterChk, gbc_checkBox);

		textField = new JTextField();
		GridBagConstraints gbc_textField = new GridBagConstraints();
		gbc_textField.gridwidth = 2;
		gbc_textField.fill = GridBagConstraints.HORIZONTAL;
		// The left inset of 30 indents the field under its checkbox; the extension panel below
		// uses the same indent.
		gbc_textField.insets = new Insets(0, 30, 5, 0);
		gbc_textField.gridx = 0;
		gbc_textField.gridy = 1;
		contentPanel.add(textField, gbc_textField);
		textField.setColumns(10);

		comboBox = new JComboBox();
		GridBagConstraints gbc_comboBox = new GridBagConstraints();
		gbc_comboBox.anchor = GridBagConstraints.EAST;
		gbc_comboBox.insets = new Insets(0, 0, 5, 0);
		gbc_comboBox.gridx = 1;
		gbc_comboBox.gridy = 2;
		contentPanel.add(comboBox, gbc_comboBox);
		comboBox.setModel(new DefaultComboBoxModel(new String[] { "を含む",
				"で始まる", "で終わる", "と一致する" }));
		useKeywordFilterChk.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				wordFilterChkChanged();
			}
		});

		useExtentionFilterChk = new JCheckBox("拡張子による絞り込み");
		GridBagConstraints gbc_checkBox_1 = new GridBagConstraints();
		gbc_checkBox_1.anchor = GridBagConstraints.WEST;
		gbc_checkBox_1.gridwidth = 2;
		gbc_checkBox_1.insets = new Insets(0, 0, 5, 0);
		gbc_checkBox_1.gridx = 0;
		gbc_checkBox_1.gridy = 3;
		contentPanel.add(useExtentionFilterChk, gbc_checkBox_1);

		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.gridwidth = 2;
		gbc_panel.insets = new Insets(0, 30, 0, 0);
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 4;
		contentPanel.add(panel, gbc_panel);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		chckbxcsv = new JCheckBox("*.csv");
		panel.add(chckbxcsv);

		chckbxtsv = new JCheckBox("*.tsv");
		chckbxtsv.setHorizontalAlignment(SwingConstants.LEFT);
		chckbxtsv.setVerticalAlignment(SwingConstants.TOP);
		panel.add(chckbxtsv);

		chckbxtxt = new JCheckBox("*.txt");
		panel.add(chckbxtxt);
		setResizable(false);
		setLocationRelativeTo(owner);
		useExtentionFilterChk.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				extentionFilterChkChanged();
			}

		});
		
		// setBounds moves the dialog back to 100,100, so it is centred on the owner again now that
		// the final 271x243 size is set.
		this.setBounds(100, 100, 271, 243);
		setLocationRelativeTo(owner);

	}

	// ダイアログ表示時に設定内容を状態に反映
	public void initStates() {

		// Clears the extension boxes and keyword text first, so a filter that is off opens with
		// empty fields rather than leftovers; the combo keeps its last index in that case.
		chckbxcsv.setSelected(false);
		chckbxtsv.setSelected(false);
		chckbxtxt.setSelected(false);
		textField.setText("");

		if (fileFilter.getUseExtensionFilter()) {
			useExtentionFilterChk.setSelected(true);
			chckbxcsv.setSelected(fileFilter.getCsv());
			chckbxtsv.setSelected(fileFilter.getTsv());
			chckbxtxt.setSelected(fileFilter.getTxt());
		} else {
			useExtentionFilterChk.setSelected(false);
		}
		if (fileFilter.getUseKeywordFilter()) {
			useKeywordFilterChk.setSelected(true);
			// setSelectedIndex throws IllegalArgumentException for an index outside the combo's
			// range, so the stored type must be one of 0 to 3.
			comboBox.setSelectedIndex(fileFilter.getWordFilterType());
			textField.setText(fileFilter.getWord());
		} else {
			useKeywordFilterChk.setSelected(false);
		}
	}

	private void wordFilterChkChanged() {
		boolean enabled = useKeywordFilterChk.isSelected();
		textField.setEditable(enabled);
		textField.setEnabled(enabled);
		comboBox.setEnabled(enabled);
	}

	private void extentionFilterChkChanged() {
		boolean enabled = useExtentionFilterChk.isSelected();
		chckbxcsv.setEnabled(enabled);
		chckbxtsv.setEnabled(enabled);
		chckbxtxt.setEnabled(enabled);

	}

	@Override
	public void setVisible(boolean b) {
		// The explicit syncs are needed because setSelected fires no item event when a checkbox
		// already holds the loaded value; for example, a first opening with the keyword filter off
		// would otherwise leave the text field enabled.
		if(b){
			initStates();
			extentionFilterChkChanged();
			wordFilterChkChanged();
		}
		super.setVisible(b);
	}

	@Override
	protected boolean processOK() {
		// Word, match type and the three extension flags are stored whether or not their filter is
		// ticked, so whatever the disabled controls hold is saved as well.
		fileFilter.setUseKeywordFilter(useKeywordFilterChk.isSelected());
		fileFilter.setWord(textField.getText());
		fileFilter.setWordFilterType(comboBox.getSelectedIndex());
		fileFilter.setUseExtensionFilter(useExtentionFilterChk.isSelected());
		fileFilter.setCsv(chckbxcsv.isSelected());
		fileFilter.setTsv(chckbxtsv.isSelected());
		fileFilter.setTxt(chckbxtxt.isSelected());
		return super.processOK();
	}
}
