/*
 * Lays out a form for the properties used when writing a CSV file. A CharPropPanel at the top
 * holds the character settings. Below it are the quote rule radios, the line-separator combo, the
 * UTF-8 BOM checkbox and the line-break-input checkbox. initStates copies a CsvMeta into the
 * controls, check rejects invalid combinations by throwing AppException, and saveCsvMeta writes
 * the controls back into a CsvMeta. Two listeners on CharPropPanel keep the BOM checkbox and the
 * quote radios enabled only when the charset and quote settings allow them.
 */
package com.pelvavik.view.csvprop;

import com.pelvavik.common.adotpor.Adoptor;
import com.pelvavik.common.exception.AppException;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.common.util.CharsetUtil;
import com.pelvavik.model.CsvMeta;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.nio.charset.Charset;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class FilePropertyPanel extends JPanel {

	private static final long serialVersionUID = -3761135938000058449L;

	/**
	 * Pixel width forced on the line-separator combo; only the width of its preferred size is
	 * replaced, so its height is unchanged.
	 */
	private static final int PREFERRED_WIDTH = 140;

	private CharPropPanel charPropPanel;

	private JComboBox returnCodeCombo;
	private JCheckBox chckbxBom;
	private JCheckBox checkBoxLS;
	private JLabel label_1;
	private JRadioButton quoteRuleRadio1;
	private JRadioButton quoteRuleRadio2;
	private JPanel panel_1;
	private JCheckBox checkBox;
	private JLabel label_2;
	private JTextField textField;
	private JCheckBox chckbxNewCheckBox;
	private JPanel panel_2;
	private JCheckBox checkBox_1;
	private JTextField textField_1;
	private JLabel label_3;

	public FilePropertyPanel() {
		init(null);
	}

	/**
	 * The owner dialog is passed on to CharPropPanel; the no-argument constructor passes null.
	 */
	public FilePropertyPanel(JDialog owner) {
		init(owner);
	}

	private void init(JDialog parent) {
		// The outer grid has one column and two rows with weight 1.0 each, so extra height is
		// shared between the CharPropPanel and the options panel.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0};
		gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		charPropPanel = new CharPropPanel(parent, false);
		GridBagConstraints gbc_charPropPanel = new GridBagConstraints();
		gbc_charPropPanel.insets = new Insets(0, 0, 5, 0);
		gbc_charPropPanel.fill = GridBagConstraints.BOTH;
		gbc_charPropPanel.gridx = 0;
		gbc_charPropPanel.gridy = 0;
		add(charPropPanel, gbc_charPropPanel);

		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 1;
		add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		// In the inner grid, column 0 is a fixed 51-pixel column for labels and column 1 takes the
		// extra width. Row 6 holds the line-separator row and has a minimum height of 13.
		gbl_panel.columnWidths = new int[]{51, 0, 0};
		gbl_panel.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 13, 0, 0, 0};
		gbl_panel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);

		label_1 = new JLabel("囲み文字の適用ルール");
		GridBagConstraints gbc_label_1 = new GridBagConstraints();
		gbc_label_1.anchor = GridBagConstraints.WEST;
		gbc_label_1.gridwidth = 2;
		gbc_label_1.insets = new Insets(0, 5, 5, 0);
		gbc_label_1.gridx = 0;
		gbc_label_1.gridy = 0;
		panel.add(label_1, gbc_label_1);

		quoteRuleRadio1 = new JRadioButton("すべての値を囲う");
		GridBagConstraints gbc_radioButton = new GridBagConstraints();
		gbc_radioButton.insets = new Insets(0, 0, 5, 0);
		gbc_radioButton.anchor = GridBagConstraints.WEST;
		gbc_radioButton.gridx = 1;
		gbc_radioButton.gridy = 1;
		panel.add(quoteRuleRadio1, gbc_radioButton);

		quoteRuleRadio2 = new JRadioButton("次の場合のみ囲う");
		GridBagConstraints gbc_radioButton_1 = new GridBagConstraints();
		gbc_radioButton_1.insets = new Insets(0, 0, 5, 0);
		gbc_radioButton_1.anchor = GridBagConstraints.WEST;
		gbc_radioButton_1.gridx = 1;
		gbc_radioButton_1.gridy = 2;
		panel.add(quoteRuleRadio2, gbc_radioButton_1);

		SwUtil.group(quoteRuleRadio1, quoteRuleRadio2);
		// Acts only as the default until initStates applies the meta's quote type.
		quoteRuleRadio1.setSelected(true);

		chckbxNewCheckBox = new JCheckBox("区切り文字または改行を含む値を囲う");
		GridBagConstraints gbc_chckbxNewCheckBox = new GridBagConstraints();
		gbc_chckbxNewCheckBox.anchor = GridBagConstraints.WEST;
		gbc_chckbxNewCheckBox.insets = new Insets(0, 15, 1, 0);
		gbc_chckbxNewCheckBox.gridx = 1;
		gbc_chckbxNewCheckBox.gridy = 3;
		panel.add(chckbxNewCheckBox, gbc_chckbxNewCheckBox);

		panel_1 = new JPanel();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.insets = new Insets(0, 15, 1, 0);
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridx = 1;
		gbc_panel_1.gridy = 4;
		panel.add(panel_1, gbc_panel_1);
		panel_1.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		checkBox = new JCheckBox("");
		panel_1.add(checkBox);

		textField = new JTextField();
		panel_1.add(textField);
		textField.setColumns(4);

		label_2 = new JLabel("行目の値を囲う");
		panel_1.add(label_2);

		panel_2 = new JPanel();
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.insets = new Insets(0, 15, 1, 0);
		gbc_panel_2.fill = GridBagConstraints.BOTH;
		gbc_panel_2.gridx = 1;
		gbc_panel_2.gridy = 5;
		panel.add(panel_2, gbc_panel_2);
		panel_2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		checkBox_1 = new JCheckBox("");
		panel_2.add(checkBox_1);

		textField_1 = new JTextField();
		textField_1.setColumns(4);
		panel_2.add(textField_1);

		label_3 = new JLabel("列目の値を囲う");
		panel_2.add(label_3);

		// CsvMeta に保存先がない指定は出さない(囲む場合は区切り文字または改行を含む値のみ)
		chckbxNewCheckBox.setSelected(true);
		chckbxNewCheckBox.setEnabled(false);
		panel_1.setVisible(false);
		panel_2.setVisible(false);

		JLabel label = new JLabel("改行コード");
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.insets = new Insets(0, 5, 5, 5);
		gbc_label.anchor = GridBagConstraints.NORTHWEST;
		gbc_label.gridx = 0;
		gbc_label.gridy = 6;
		panel.add(label, gbc_label);

		// The item order (CR + LF, CR, LF) must match the indices used in initStates and the
		// separator array in saveCsvMeta; reordering one means changing all three.
		returnCodeCombo = new JComboBox(new String[]{"CR + LF", "CR", "LF"});
		GridBagConstraints gbc_comboBox = new GridBagConstraints();
		gbc_comboBox.insets = new Insets(0, 0, 5, 0);
		gbc_comboBox.anchor = GridBagConstraints.WEST;
		gbc_comboBox.gridx = 1;
		gbc_comboBox.gridy = 6;
		panel.add(returnCodeCombo, gbc_comboBox);
		Dimension size = returnCodeCombo.getPreferredSize();
		size.width = PREFERRED_WIDTH;
		returnCodeCombo.setPreferredSize(size);

		chckbxBom = new JCheckBox("BOMあり");
		GridBagConstraints gbc_chckbxBom = new GridBagConstraints();
		gbc_chckbxBom.anchor = GridBagConstraints.WEST;
		gbc_chckbxBom.gridwidth = 2;
		gbc_chckbxBom.insets = new Insets(0, 0, 5, 0);
		gbc_chckbxBom.gridx = 0;
		gbc_chckbxBom.gridy = 7;
		panel.add(chckbxBom, gbc_chckbxBom);

		checkBoxLS = new JCheckBox("改行の入力を許可する");
		GridBagConstraints gbc_chckbxNewCheckBox2 = new GridBagConstraints();
		gbc_chckbxNewCheckBox2.anchor = GridBagConstraints.WEST;
		gbc_chckbxNewCheckBox2.gridwidth = 2;
		gbc_chckbxNewCheckBox2.gridx = 0;
		gbc_chckbxNewCheckBox2.gridy = 8;
		panel.add(checkBoxLS, gbc_chckbxNewCheckBox2);

		charPropPanel.setCharsetChangeListener(new CharPropPanel.CharsetChangeListener() {
			@Override
			public void process(String charset) {
				// BOM is enabled only for an available charset equal to UTF-8; an unknown or
				// misspelled name disables it.
				if( CharsetUtil.isAvailable(charset) && CharsetUtil.equals(charset, "UTF-8") ) {
					FilePropertyPanel.this.chckbxBom.setEnabled(true);
				} else {
					FilePropertyPanel.this.chckbxBom.setEnabled(false);
				}
			}
		});

		// The quote radios are enabled and disabled together with CharPropPanel's quote setting.
		charPropPanel.addQuoteEnabledListener(new Adoptor<Boolean>() {
			@Override
			public void exec(Boolean enabled) {
				FilePropertyPanel.this.quoteRuleRadio1.setEnabled(enabled);
				FilePropertyPanel.this.quoteRuleRadio2.setEnabled(enabled);
			}
		});
	}

	/**
	 * Must run before saveCsvMeta so the controls reflect an existing meta rather than the
	 * defaults. The line separator "\r" maps to index 1 and "\n" to index 2. Any other value,
	 * including "\r\n" or null, selects index 0.
	 */
	public void initStates(CsvMeta csvMeta) {
		charPropPanel.initStates(csvMeta);

		if( "\r".equals(csvMeta.getLineSeparator()) ) {
			returnCodeCombo.setSelectedIndex(1);
		} else if( "\n".equals(csvMeta.getLineSeparator()) ) {
			returnCodeCombo.setSelectedIndex(2);
		} else {
			returnCodeCombo.setSelectedIndex(0);
		}

		// Charset.forName resolves aliases, so any registered alias of UTF-8 also enables BOM
		// here.
		if( Charset.forName("UTF-8").equals(Charset.forName(csvMeta.getCharset())) ) {
			chckbxBom.setEnabled(true);
		} else {
			chckbxBom.setEnabled(false);
		}

		// The checkbox mirrors the stored policy even when it is disabled; saveCsvMeta writes true
		// only if it is both enabled and selected.
		if( csvMeta.getUtf8bomPolicy() ) {
			chckbxBom.setSelected(true);
		} else {
			chckbxBom.setSelected(false);
		}

		checkBoxLS.setSelected(csvMeta.getCanInputLineSeparator());

		// 0: quote all values, 1: quote only when needed
		switch( csvMeta.getQuoteType() ) {
		case CsvMeta.QUOTE_ALL:
			quoteRuleRadio1.setSelected(true);
			break;

		case CsvMeta.QUOTE_IF_NECESSARY:
			quoteRuleRadio2.setSelected(true);
			break;

		default:
		}

	}

	/**
	 * 入力を検証する。
	 */
	public void check() {
		// invalidEscape is a flag kept by CharPropPanel; this method only reads it and raises the
		// message.
		if (charPropPanel.invalidEscape) {
			throw new AppException(AppProperties.get("msg.info.input", "エスケープ文字"));
		}
		// Allowing line breaks in values requires a quote character. "None" is detected by
		// comparing the combo item with the localized label.words.none text, so both must come
		// from the same property.
		if (checkBoxLS.isSelected() && AppProperties.get("label.words.none").equals(charPropPanel.quoteCombo.getSelectedItem())) {
			throw new AppException(AppProperties.get("msg.warn.mustQuoteEnabled"));
		}
	}

	/**
	 * 画面の値を csvMeta に反映する。
	 */
	public CsvMeta saveCsvMeta(CsvMeta csvMeta) {
		// CharPropPanel writes its values first, so getQuote() below sees the newly chosen quote
		// character. The same instance is modified and returned.
		charPropPanel.setCsvMeta(csvMeta);
		charPropPanel.saveCsvMeta();
		csvMeta.setUtf8bomPolicy(chckbxBom.isEnabled() && chckbxBom.isSelected());
		// 0: CR + LF, 1: CR, 2: LF
		csvMeta.setLineSeparator(new String[] { "\r\n", "\r", "\n" }[returnCodeCombo.getSelectedIndex()]);
		csvMeta.setCanInputLineSeparator(checkBoxLS.isSelected());
		// With no quote character (getQuote() == 0), the type is always QUOTE_ALL. Otherwise
		// quoteRuleRadio2 selects QUOTE_IF_NECESSARY; for example, quote '"' with radio 2 selected
		// stores QUOTE_IF_NECESSARY.
		csvMeta.setQuoteType(csvMeta.getQuote() != 0 && quoteRuleRadio2.isSelected() ? CsvMeta.QUOTE_IF_NECESSARY : CsvMeta.QUOTE_ALL);
		return csvMeta;
	}
}
