/*
 * Edits a file's CSV metadata in a modal dialog: charset and character settings through an
 * embedded CharPropPanel, plus the quoting rule, line separator, UTF-8 BOM and whether values may
 * contain line breaks. A caller loads a CsvMeta with initStates and then shows the dialog. On OK,
 * processOK validates the input, builds a CsvMeta through charPropPanel.saveCsvMeta and writes
 * this dialog's own choices into it. Listeners on the CharPropPanel enable the BOM checkbox and
 * quote-rule radios only when they apply, and setMacroEnabled shows the macro rows only for the
 * macro rule.
 */
package com.pelvavik.dialog;

import com.pelvavik.common.adotpor.Adoptor;
import com.pelvavik.common.swing.dialog.AbstractDialog;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.common.util.CharsetUtil;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.SwUtil2;
import com.pelvavik.view.csvprop.CharPropPanel;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.nio.charset.Charset;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FilePropertyDialog extends AbstractDialog {
	private static final long serialVersionUID = -1236452147475273066L;

	private static final int PREFERRED_WIDTH = 140;

	/**
	 * Created when the class is initialised, so its owner is whatever C001Global.mainFrame holds
	 * at that moment; because this one instance is shared, widget state carries over between
	 * openings.
	 */
	private static FilePropertyDialog instance = new FilePropertyDialog(
			C001Global.mainFrame);
	
	public static FilePropertyDialog getInstance() {
		return instance;
	}
	

	private CharPropPanel charPropPanel;

	private JComboBox returnCodeCombo;
	private JCheckBox chckbxBom;
	private JCheckBox checkBoxLS;
	private JLabel label_1;
	private JRadioButton quoteRuleRadio1;
	private JRadioButton quoteRuleRadio2;
	private JRadioButton quoteRuleRadio3;
	private JLabel macroPre;
	private JLabel label_2;
	private JPanel panel_1;
	private JButton button;
	private JLabel lblr;

	public FilePropertyDialog(Frame owner) {
		super(owner, 
				AppProperties.get("label.action.file.properties"), true);
		init();
		setLocationRelativeTo(owner);
	}

	public FilePropertyDialog(Dialog owner) {
		super(owner, 
				AppProperties.get("label.action.file.properties"), true);
		init();
		setLocationRelativeTo(owner);
	}

	private void init() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, 1.0, Double.MIN_VALUE };
		contentPanel.setLayout(gridBagLayout);

		charPropPanel = new CharPropPanel(this, false);
		GridBagConstraints gbc_charPropPanel = new GridBagConstraints();
		gbc_charPropPanel.insets = new Insets(0, 0, 5, 0);
		gbc_charPropPanel.fill = GridBagConstraints.BOTH;
		gbc_charPropPanel.gridx = 0;
		gbc_charPropPanel.gridy = 0;
		contentPanel.add(charPropPanel, gbc_charPropPanel);

		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 1;
		contentPanel.add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] { 51, 0, 0 };
		gbl_panel.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 13, 0, 0, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, 0.0,
				 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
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

		quoteRuleRadio2 = new JRadioButton("区切り文字または改行を含む値のみ囲う");
		GridBagConstraints gbc_radioButton_1 = new GridBagConstraints();
		gbc_radioButton_1.insets = new Insets(0, 0, 5, 0);
		gbc_radioButton_1.anchor = GridBagConstraints.WEST;
		gbc_radioButton_1.gridx = 1;
		gbc_radioButton_1.gridy = 2;
		panel.add(quoteRuleRadio2, gbc_radioButton_1);

		panel_1 = new JPanel();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.anchor = GridBagConstraints.WEST;
		gbc_panel_1.insets = new Insets(0, 0, 1, 0);
		gbc_panel_1.gridx = 1;
		gbc_panel_1.gridy = 3;
		panel.add(panel_1, gbc_panel_1);
		panel_1.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		quoteRuleRadio3 = new JRadioButton("マクロで指定");
		panel_1.add(quoteRuleRadio3);
		
		// Selecting or leaving the macro radio re-evaluates whether the macro rows are shown.
		quoteRuleRadio3.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				setMacroEnabled();
			}
		});

		button = new JButton("編集");
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The edit dialog is seeded with the current macro body from lblr, and the label
				// changes only if that dialog reports OK; pack then resizes for the new label
				// width.
				QuoteOptionMacroDialog dialog = new QuoteOptionMacroDialog(
						FilePropertyDialog.this);
				dialog.setMacroInner(lblr.getText());
				dialog.setVisible(true);
				if (dialog.isOKprocessed()) {
					lblr.setText(dialog.getMacroInner());
				}

				pack();
			}
		});
		panel_1.add(button);

		// The macro body in lblr is displayed between this fixed header and the closing-brace
		// label, so the three labels read as one function; lblr's text is what processOK stores as
		// the quote macro.
		macroPre = new JLabel("function(value, rowNo, columnNo) {");
		GridBagConstraints gbc_lblFunctionrowindexColumnindexValue = new GridBagConstraints();
		gbc_lblFunctionrowindexColumnindexValue.anchor = GridBagConstraints.WEST;
		gbc_lblFunctionrowindexColumnindexValue.insets = new Insets(0, 15, 0,
				0);
		gbc_lblFunctionrowindexColumnindexValue.gridx = 1;
		gbc_lblFunctionrowindexColumnindexValue.gridy = 4;
		panel.add(macroPre, gbc_lblFunctionrowindexColumnindexValue);

		lblr = new JLabel("return rowNo == 1;");
		GridBagConstraints gbc_lblr = new GridBagConstraints();
		gbc_lblr.anchor = GridBagConstraints.WEST;
		gbc_lblr.insets = new Insets(0, 32, 0, 0);
		gbc_lblr.gridx = 1;
		gbc_lblr.gridy = 5;
		panel.add(lblr, gbc_lblr);

		label_2 = new JLabel("}");
		GridBagConstraints gbc_label_2 = new GridBagConstraints();
		gbc_label_2.anchor = GridBagConstraints.WEST;
		gbc_label_2.insets = new Insets(0, 15, 15, 0);
		gbc_label_2.gridx = 1;
		gbc_label_2.gridy = 6;
		panel.add(label_2, gbc_label_2);

		JLabel label = new JLabel("改行コード");
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.insets = new Insets(0, 5, 5, 5);
		gbc_label.anchor = GridBagConstraints.NORTHWEST;
		gbc_label.gridx = 0;
		gbc_label.gridy = 7;
		panel.add(label, gbc_label);

		returnCodeCombo = new JComboBox<String>(
				new String[] { "CR + LF", "CR", "LF" });
		GridBagConstraints gbc_comboBox = new GridBagConstraints();
		gbc_comboBox.insets = new Insets(0, 0, 5, 0);
		gbc_comboBox.anchor = GridBagConstraints.WEST;
		gbc_comboBox.gridx = 1;
		gbc_comboBox.gridy = 7;
		panel.add(returnCodeCombo, gbc_comboBox);
		// Only the width is overridden to PREFERRED_WIDTH; the height stays the combo's own
		// preferred height.
		Dimension size = returnCodeCombo.getPreferredSize();
		size.width = PREFERRED_WIDTH;
		returnCodeCombo.setPreferredSize(size);

		chckbxBom = new JCheckBox("BOMあり");
		GridBagConstraints gbc_chckbxBom = new GridBagConstraints();
		gbc_chckbxBom.anchor = GridBagConstraints.WEST;
		gbc_chckbxBom.gridwidth = 2;
		gbc_chckbxBom.insets = new Insets(0, 0, 5, 0);
		gbc_chckbxBom.gridx = 0;
		gbc_chckbxBom.gridy = 8;
		panel.add(chckbxBom, gbc_chckbxBom);

		checkBoxLS = new JCheckBox("改行の入力を許可する");
		GridBagConstraints gbc_chckbxNewCheckBox2 = new GridBagConstraints();
		gbc_chckbxNewCheckBox2.anchor = GridBagConstraints.WEST;
		gbc_chckbxNewCheckBox2.gridwidth = 2;
		gbc_chckbxNewCheckBox2.gridx = 0;
		gbc_chckbxNewCheckBox2.gridy = 9;
		panel.add(checkBoxLS, gbc_chckbxNewCheckBox2);

		// UTF-8のときのみBOM指定を有効にする
		charPropPanel.setCharsetChangeListener(new CharPropPanel.CharsetChangeListener() {

			@Override
			public void process(String charset) {
				// BOM is offered only when the charset name is available and equal to UTF-8; any
				// other or unknown name disables the checkbox but leaves its selection as it was.
				if (CharsetUtil.isAvailable(charset) && 
						CharsetUtil.equals(charset, "UTF-8")) {
					chckbxBom.setEnabled(true);
				} else {
					chckbxBom.setEnabled(false);
				}
			}

		});

		SwUtil.group(quoteRuleRadio1, quoteRuleRadio2, quoteRuleRadio3);
		quoteRuleRadio1.setSelected(true);

		// Run once here so the macro rows start hidden: selecting the first radio fires no event
		// on the third radio's listener.
		setMacroEnabled();

		// Enabling or disabling a radio fires no item event, so macro visibility is recomputed
		// here; a disabled but still selected macro radio therefore hides the macro rows.
		charPropPanel.addQuoteEnabledListener(new Adoptor<Boolean>() {

			@Override
			public void exec(Boolean enabled) {
				quoteRuleRadio1.setEnabled(enabled);
				quoteRuleRadio2.setEnabled(enabled);
				quoteRuleRadio3.setEnabled(enabled);

				setMacroEnabled();
			}
			
		});
		
		pack();

		// fixed size dialog
		setResizable(false);
	}
	
	/**
	 * Macro editing is shown only when the third radio is both enabled and selected; pack resizes
	 * the dialog because hiding the three labels changes its height.
	 */
	private void setMacroEnabled() {
		boolean isEnabled = quoteRuleRadio3.isEnabled() && quoteRuleRadio3.isSelected();
		button.setEnabled(isEnabled);
		macroPre.setVisible(isEnabled);
		label_2.setVisible(isEnabled);
		lblr.setVisible(isEnabled);
		
		pack();
	}

	/**
	 * ダイアログを開いた時に、csvMeta情報から状態変数を更新
	 * 
	 * @param csvMeta
	 */
	public void initStates(CsvMeta csvMeta) {
		// setVisible does not reload state, so callers load it here before showing; otherwise the
		// shared instance displays the values it last held.
		charPropPanel.initStates(csvMeta);

		// 改行コード反映
		if ("\r".equals(csvMeta.getLineSeparator())) {
			returnCodeCombo.setSelectedIndex(1);
		} else if ("\n".equals(csvMeta.getLineSeparator())) {
			returnCodeCombo.setSelectedIndex(2);
		} else {
			// Any separator other than a lone CR or LF, including CR+LF and null, selects index 0,
			// CR + LF.
			returnCodeCombo.setSelectedIndex(0);
		}

		// UTF-8の場合のみBOM指定を有効化
		if (Charset.forName("UTF-8").equals(
				Charset.forName(csvMeta.getCharset()))) {
			// Charset.forName in the condition throws for an unsupported or illegal name, so
			// csvMeta must name a supported charset.
			chckbxBom.setEnabled(true);
		} else {
			chckbxBom.setEnabled(false);
		}

		// BOMの表記設定
		if (csvMeta.getUtf8bomPolicy()) {
			// The selection follows the stored policy even while the checkbox is disabled;
			// processOK then saves false regardless.
			chckbxBom.setSelected(true);
		} else {
			chckbxBom.setSelected(false);
		}
		// 改行入力を許可するか否か
		checkBoxLS.setSelected(csvMeta.getCanInputLineSeparator());

		// 囲み文字適用ルールを変更
		switch (csvMeta.getQuoteType()) {
		// A quote type matching none of the three constants leaves the radios as they were.
		case CsvMeta.QUOTE_ALL:
			quoteRuleRadio1.setSelected(true);
			break;
		case CsvMeta.QUOTE_IF_NECESSARY:
			quoteRuleRadio2.setSelected(true);
			break;
		case CsvMeta.QUOTE_BY_MACRO:
			quoteRuleRadio3.setSelected(true);
			// Only the macro case loads macro text; for the other rules lblr keeps whatever the
			// shared instance last showed.
			lblr.setText(csvMeta.getQuoteMacro());
			break;
		}
	}

	/**
	 * 
	 * csvMetaをUIに掛け合わせてからOK(メタデータ保存)
	 */
	@Override
	protected boolean processOK() {
		// Refuses OK when CharPropPanel flags an invalid escape character, and when line breaks
		// are allowed while the quote combo shows the "none" label, because line breaks in values
		// require quoting to be enabled.
		if (charPropPanel.invalidEscape) {
			SwUtil2.showWarnMessage(this,
					"msg.info.input", "エスケープ文字"); // 不正なエスケープ文字の場合
			return false;
		} else if (checkBoxLS.isSelected()
				&& charPropPanel.quoteCombo.getSelectedItem().equals(AppProperties.get("label.words.none"))) {
			SwUtil2.showWarnMessage(this, "msg.warn.mustQuoteEnabled");
			return false;
		}
		// Both checks return before this call, so a refused OK builds no metadata. The BOM policy
		// below reduces to enabled && selected, so a ticked box disabled by a non-UTF-8 charset
		// saves false.
		CsvMeta csvMeta = charPropPanel.saveCsvMeta();

		// BOMの表記設定
		csvMeta.setUtf8bomPolicy(!(!chckbxBom.isEnabled() || !chckbxBom
				.isSelected()));
		// 改行コード判定
		int ls = returnCodeCombo.getSelectedIndex();
		// Indices 0, 1 and 2 map to CR+LF, CR and LF, mirroring initStates; any other index leaves
		// the separator that saveCsvMeta set.
		switch (ls) {
		case 0:
			csvMeta.setLineSeparator("\r\n");
			break;
		case 1:
			csvMeta.setLineSeparator("\r");
			break;
		case 2:
			csvMeta.setLineSeparator("\n");
			break;
		}

		// 改行入力を許可するか否か
		csvMeta.setCanInputLineSeparator(checkBoxLS.isSelected());

		// 囲み文字適用ルールを変更
		int quoteType = CsvMeta.QUOTE_ALL;
		// With no quote character (getQuote() == 0) the radios are ignored and QUOTE_ALL is
		// stored; otherwise the selected radio decides. Macro text is saved only for the macro
		// rule, so choosing the second radio gives QUOTE_IF_NECESSARY and leaves any earlier macro
		// untouched.
		if (csvMeta.getQuote() != 0) {
			if (quoteRuleRadio1.isSelected()) {
				quoteType = CsvMeta.QUOTE_ALL;
			} else if (quoteRuleRadio2.isSelected()) {
				quoteType = CsvMeta.QUOTE_IF_NECESSARY;
			} else {
				quoteType = CsvMeta.QUOTE_BY_MACRO;
				csvMeta.setQuoteMacro(lblr.getText());
			}
		}
		
		csvMeta.setQuoteType(quoteType);
		return super.processOK();
	}

	@Override
	public void setVisible(boolean b) {
		if(b){
			// Makes Enter trigger the OK button, and packs so the size fits the content initStates
			// set before the dialog is shown.
			this.getRootPane().setDefaultButton(okButton);
			pack();
		}
		super.setVisible(b);
	}
	
	
}
