/*
 * Builds a modal dialog that collects the options for opening a CSV file and turns them into a
 * CsvReadOption and, through the embedded CharPropPanel, a CsvMeta. The "optional settings" toggle
 * shows or hides a bordered panel of whitespace, empty-line and line-range controls, and each
 * toggle repacks the dialog. Enabling flows down a chain: selectReadLineChk enables lineNumChk and
 * ignoreEmptyLinesChk, and lineNumChk enables the two range fields and their labels. Document
 * listeners keep invalidRowNum and the error colouring current, and validateUserInput reads that
 * flag before processOK accepts the dialog.
 */
package com.pelvavik.dialog;

import com.pelvavik.common.swing.component.RegulatedTextField;
import com.pelvavik.common.swing.dialog.AbstractDialog;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.common.util.StringUtil;
import com.pelvavik.config.FileConf;
import com.pelvavik.constant.Colors;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.model.CsvReadOption;
import com.pelvavik.util.SwUtil2;
import com.pelvavik.view.csvprop.CharPropPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class FileConfigDialog extends AbstractDialog {
	private JPanel panel_1;
	private JCheckBox optionchk;
	private JTextField lineNumStart;
	private JTextField lineNumEnd;
	private JCheckBox ignoreLeadingWhitespacesChk;
	private JCheckBox ignoreTrailingWhitespacesChk;
	private JCheckBox selectReadLineChk;
	private JCheckBox ignoreEmptyLinesChk;
	private JCheckBox lineNumChk;
	private JLabel lineNumEndLabel;
	private JLabel lineNumRangeLabel;
	private JLabel lineNumStartLabel;
	private CharPropPanel charPropPanel;
	/**
	 * Set by validateLineNum when the end line is below the start line. It is cleared whenever
	 * either range field is disabled, so a stale error cannot block OK once the range no longer
	 * applies.
	 */
	private boolean invalidRowNum = false;
	
	public FileConfigDialog(Frame owner, String title) {
		super(owner, title, true);
		
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[]{387, 0};
		gbl_contentPanel.rowHeights = new int[]{0, 66, 0, 0};
		gbl_contentPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		contentPanel.setLayout(gbl_contentPanel);
		{
			// Saved by processOK as the auto-detect preference, but only while this box is visible
			// (see setChkVisible).
			checkBox = new JCheckBox("次回からこのダイアログを表示しない（常に自動判定）");
			GridBagConstraints gbc_checkBox = new GridBagConstraints();
			gbc_checkBox.anchor = GridBagConstraints.WEST;
			gbc_checkBox.insets = new Insets(0, 0, 5, 0);
			gbc_checkBox.gridx = 0;
			gbc_checkBox.gridy = 0;
			contentPanel.add(checkBox, gbc_checkBox);
		}
		{
			charPropPanel = new CharPropPanel(this);
			GridBagConstraints gbc_panel = new GridBagConstraints();
			gbc_panel.insets = new Insets(0, 0, 5, 0);
			gbc_panel.fill = GridBagConstraints.BOTH;
			gbc_panel.gridx = 0;
			gbc_panel.gridy = 1;
			contentPanel.add(charPropPanel, gbc_panel);
		}
		
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 2;
		contentPanel.add(panel, gbc_panel);
		{
			GridBagLayout layout = new GridBagLayout();
			layout.columnWidths = new int[2];
			layout.rowHeights = new int[3];
			layout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
			layout.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
			panel.setLayout(layout);
		}
		{
			optionchk = new JCheckBox(AppProperties.get("label.dialog.fileopenconfig.useOptionalSetting"), SwUtil.getImageIcon("toggle_close.png"));
			// Each toggle repacks the dialog so that its size follows the extra rows being shown
			// or hidden.
			optionchk.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						panel_1.setVisible(true);
						FileConfigDialog.this.pack();
					} else {
						panel_1.setVisible(false);
						FileConfigDialog.this.pack();
					}
				}
			});
			optionchk.setSelectedIcon(SwUtil.getImageIcon("toggle_open.png"));
			GridBagConstraints gbc_checkBox = new GridBagConstraints();
			gbc_checkBox.anchor = GridBagConstraints.WEST;
			gbc_checkBox.gridx = 0;
			gbc_checkBox.gridy = 0;
			panel.add(optionchk, gbc_checkBox);
		}
		{
			panel_1 = new JPanel();
			panel_1.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			GridBagConstraints gbc_panel_1 = new GridBagConstraints();
			gbc_panel_1.insets = new Insets(0, 10, 5, 5);
			gbc_panel_1.fill = GridBagConstraints.BOTH;
			gbc_panel_1.gridx = 0;
			gbc_panel_1.gridy = 1;
			panel.add(panel_1, gbc_panel_1);
			GridBagLayout layout = new GridBagLayout();
			layout.columnWidths = new int[8];
			layout.columnWidths[1] = 66;
			layout.columnWidths[2] = 58;
			layout.columnWidths[5] = 55;
			layout.rowHeights = new int[11];
			layout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
			layout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
			panel_1.setLayout(layout);
			{
				ignoreLeadingWhitespacesChk = new JCheckBox("値より前の空白を除去する");
				GridBagConstraints gbc_checkBox = new GridBagConstraints();
				gbc_checkBox.insets = new Insets(0, 0, 5, 0);
				gbc_checkBox.anchor = GridBagConstraints.WEST;
				gbc_checkBox.gridwidth = 7;
				gbc_checkBox.gridx = 0;
				gbc_checkBox.gridy = 2;
				panel_1.add(ignoreLeadingWhitespacesChk, gbc_checkBox);
			}
			{
				ignoreTrailingWhitespacesChk = new JCheckBox("値より後の空白を除去する");
				GridBagConstraints gbc_checkBox = new GridBagConstraints();
				gbc_checkBox.insets = new Insets(0, 0, 5, 0);
				gbc_checkBox.anchor = GridBagConstraints.WEST;
				gbc_checkBox.gridwidth = 7;
				gbc_checkBox.gridx = 0;
				gbc_checkBox.gridy = 3;
				panel_1.add(ignoreTrailingWhitespacesChk, gbc_checkBox);
			}
			{
				selectReadLineChk = new JCheckBox("読み込む行を絞り込む");
				GridBagConstraints gbc_checkBox = new GridBagConstraints();
				gbc_checkBox.anchor = GridBagConstraints.WEST;
				gbc_checkBox.gridwidth = 7;
				gbc_checkBox.insets = new Insets(0, 0, 5, 0);
				gbc_checkBox.gridx = 0;
				gbc_checkBox.gridy = 4;
				panel_1.add(selectReadLineChk, gbc_checkBox);
				// Selecting or deselecting narrowing cascades through setLineLimitEnabled, which
				// reaches the range fields through lineNumChk's own setEnabled override.
				selectReadLineChk.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							setLineLimitEnabled(true);
						} else {
							setLineLimitEnabled(false);
						}
					}
				});
			}
			// A full-width space label in column 0 of row 5 indents lineNumChk and the controls
			// below it under selectReadLineChk.
			JLabel label = new JLabel("　");
			label.setSize(15, label.getPreferredSize().height);
			{
				GridBagConstraints gbc_label = new GridBagConstraints();
				gbc_label.insets = new Insets(0, 0, 5, 5);
				gbc_label.gridx = 0;
				gbc_label.gridy = 5;
				panel_1.add(label, gbc_label);
			}
			{
				// Overridden so that enabling the box enables the range fields and labels only if
				// the box is also ticked. Disabling it always disables them. The range fields' own
				// overrides then revalidate or clear their error state.
				lineNumChk = new JCheckBox("読み込む行番号を指定する") {
					@Override
					public void setEnabled(boolean b) {
						boolean b2 = b && isSelected();
						lineNumStart.setEnabled(b2);
						lineNumEnd.setEnabled(b2);
						lineNumStartLabel.setEnabled(b2);
						lineNumRangeLabel.setEnabled(b2);
						lineNumEndLabel.setEnabled(b2);
						super.setEnabled(b);
					}
				};
				GridBagConstraints gbc_checkBox = new GridBagConstraints();
				gbc_checkBox.anchor = GridBagConstraints.WEST;
				gbc_checkBox.gridwidth = 6;
				gbc_checkBox.insets = new Insets(0, 0, 5, 0);
				gbc_checkBox.gridx = 1;
				gbc_checkBox.gridy = 5;
				panel_1.add(lineNumChk, gbc_checkBox);
				// This handles the tick itself. It follows only the new selection state, while the
				// setEnabled override above covers the case where the parent option changes.
				lineNumChk.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						boolean b = e.getStateChange() == ItemEvent.SELECTED;
						lineNumStart.setEnabled(b);
						lineNumEnd.setEnabled(b);
						lineNumStartLabel.setEnabled(b);
						lineNumRangeLabel.setEnabled(b);
						lineNumEndLabel.setEnabled(b);
					}
				});
			}
			{
				// The setEnabled override revalidates the range when the field is enabled. When it
				// is disabled, the override resets the background to the look-and-feel default and
				// drops the invalid flag, so hidden input never blocks OK.
				lineNumStart = new RegulatedTextField(RegulatedTextField.TYPE.NUMERIC, 10) {
					@Override
					public void setEnabled(boolean enabled) {
						if (enabled) {
							validateLineNum();
						} else {
							setBackground(null);
							invalidRowNum = false;
						}
						
						super.setEnabled(enabled);
					}
				};
				lineNumStart.setColumns(6);
				// This must stay false here. The enabling branch calls validateLineNum, which
				// reads lineNumEnd, and that field is not yet created at this point.
				lineNumStart.setEnabled(false);
				// Revalidates on every edit, so the error colouring and flag follow the text as it
				// is typed.
				lineNumStart.getDocument().addDocumentListener(new DocumentListener() {
					public void removeUpdate(DocumentEvent e) {validateLineNum();}
					public void insertUpdate(DocumentEvent e) {validateLineNum();}
					public void changedUpdate(DocumentEvent e) {validateLineNum();}
				});
				GridBagConstraints gbc_textField_2 = new GridBagConstraints();
				gbc_textField_2.insets = new Insets(0, 0, 5, 5);
				gbc_textField_2.fill = GridBagConstraints.HORIZONTAL;
				gbc_textField_2.gridx = 2;
				gbc_textField_2.gridy = 6;
				panel_1.add(lineNumStart, gbc_textField_2);
			}
			{
				lineNumStartLabel = new JLabel("行目");
				GridBagConstraints gbc_label = new GridBagConstraints();
				gbc_label.anchor = GridBagConstraints.WEST;
				gbc_label.insets = new Insets(0, 0, 5, 5);
				gbc_label.gridx = 3;
				gbc_label.gridy = 6;
				panel_1.add(lineNumStartLabel, gbc_label);
			}
			{
				lineNumRangeLabel = new JLabel("～");
				GridBagConstraints gbc_label = new GridBagConstraints();
				gbc_label.anchor = GridBagConstraints.EAST;
				gbc_label.insets = new Insets(0, 0, 5, 5);
				gbc_label.gridx = 4;
				gbc_label.gridy = 6;
				panel_1.add(lineNumRangeLabel, gbc_label);
			}
			{
				// Mirrors lineNumStart. Either field being disabled clears the shared
				// invalidRowNum flag.
				lineNumEnd = new RegulatedTextField(RegulatedTextField.TYPE.NUMERIC, 10) {
					@Override
					public void setEnabled(boolean enabled) {
						if (enabled) {
							validateLineNum();
						} else {
							setBackground(null);
							invalidRowNum = false;
						}
						
						super.setEnabled(enabled);
					}
				};
				lineNumEnd.setColumns(6);
				lineNumEnd.setEnabled(false);
				lineNumEnd.getDocument().addDocumentListener(new DocumentListener() {
					public void removeUpdate(DocumentEvent e) {validateLineNum();}
					public void insertUpdate(DocumentEvent e) {validateLineNum();}
					public void changedUpdate(DocumentEvent e) {validateLineNum();}
				});
				GridBagConstraints gbc_textField_3 = new GridBagConstraints();
				gbc_textField_3.insets = new Insets(0, 0, 5, 5);
				gbc_textField_3.fill = GridBagConstraints.HORIZONTAL;
				gbc_textField_3.gridx = 5;
				gbc_textField_3.gridy = 6;
				panel_1.add(lineNumEnd, gbc_textField_3);
			}
			{
				lineNumEndLabel = new JLabel("行目");
				GridBagConstraints gbc_label = new GridBagConstraints();
				gbc_label.anchor = GridBagConstraints.WEST;
				gbc_label.insets = new Insets(0, 0, 5, 0);
				gbc_label.gridx = 6;
				gbc_label.gridy = 6;
				panel_1.add(lineNumEndLabel, gbc_label);
			}
			{
				ignoreEmptyLinesChk = new JCheckBox("空行を読みとばす");
				GridBagConstraints gbc_checkBox = new GridBagConstraints();
				gbc_checkBox.gridwidth = 6;
				gbc_checkBox.anchor = GridBagConstraints.WEST;
				gbc_checkBox.insets = new Insets(0, 0, 5, 0);
				gbc_checkBox.gridx = 1;
				gbc_checkBox.gridy = 7;
				panel_1.add(ignoreEmptyLinesChk, gbc_checkBox);
			}
		}
		// The options panel starts collapsed, and it is packed in that state so that the initial
		// size excludes it.
		panel_1.setVisible(false);
		optionchk.setSelected(false);
		pack();
		// This runs only after every range control exists, because lineNumChk's setEnabled
		// override touches all of them. With nothing ticked, it leaves the whole line-limit group
		// disabled.
		setLineLimitEnabled(false);
		setMinimumSize(new Dimension(420, 120));
		setResizable(false);
	}
	
	/**
	 * Flags an error only when both fields hold text and end is less than start. For example,
	 * start "10" with end "5" paints both fields with the error colour, gives both the warning
	 * tooltip and sets invalidRowNum. Start "5" with end "10", or either field empty, restores
	 * white backgrounds, removes the tooltips and clears the flag.
	 */
	private void validateLineNum() {
		String start = lineNumStart.getText();
		String end = lineNumEnd.getText();
		
		if (StringUtil.isNotEmpty(start) && StringUtil.isNotEmpty(end)) {
			int startI = Integer.parseInt(start);
			int endI = Integer.parseInt(end);
			if (endI < startI) {
				lineNumStart.setBackground(Colors.BG_ERROR);
				lineNumEnd.setBackground(Colors.BG_ERROR);
				String msg = AppProperties.get("msg.warn.invalidRowNum");
				lineNumStart.setToolTipText(msg);
				lineNumEnd.setToolTipText(msg);
				invalidRowNum = true;
				return;
			}
		}
		
		lineNumStart.setToolTipText(null);
		lineNumStart.setBackground(Color.WHITE);
		lineNumEnd.setToolTipText(null);
		lineNumEnd.setBackground(Color.WHITE);
		invalidRowNum = false;
	}
	
	@Override
	protected boolean processOK() {
		if (!validateUserInput()) {
			SwUtil2.showWarnMessage(this, "msg.warn.cannotOpenFileBecauseOfInvalidInput");
			return false;
		}
		
		if (checkBox.isVisible()) {
			FileConf fileConf = FileConf.getInstance();
			fileConf.setAutoDetect(checkBox.isSelected());
			fileConf.flush();
		}
		
		return true;
	}
	
	@Override
	public void dispose() {
		// Undoes the tooltip emphasis that setVisible(true) applies, before the window is
		// released.
		SwUtil.resetToolTip();
		super.dispose();
	}
	
	/**
	 * Drives the whole line-limit group from the narrowing checkbox. The range fields follow
	 * through lineNumChk's override rather than being set here directly.
	 */
	private void setLineLimitEnabled(boolean enabled) {
		lineNumChk.setEnabled(enabled);
		ignoreEmptyLinesChk.setEnabled(enabled);
	}
	
	/**
	 * Returns null when the optional settings are collapsed, so the caller can tell "no options"
	 * apart from options that are all false. Line options are filled in only when narrowing is
	 * ticked, and the start or end line only when range selection is also ticked and that field is
	 * non-empty. For example, optional and narrowing ticked, range ticked, start "3", end empty
	 * gives readSpecifiedLine true and startLine 3, with endLine not set.
	 */
	public CsvReadOption createCsvReadOption() {
		if (!optionchk.isSelected()) {
			return null;
		}
		
		CsvReadOption ret = new CsvReadOption();
		ret.setIgnoreLeadingWhitespaces(ignoreLeadingWhitespacesChk.isSelected());
		ret.setIgnoreTrailingWhitespaces(ignoreTrailingWhitespacesChk.isSelected());
		
		if (selectReadLineChk.isSelected()) {
			ret.setIgnoreEmptyLines(ignoreEmptyLinesChk.isSelected());
			if (lineNumChk.isSelected()) {
				ret.setReadSpecifiedLine(true);
				
				String start = lineNumStart.getText();
				if (StringUtil.isNotEmpty(start)) {
					ret.setStartLine(Integer.parseInt(start));
				}
				
				String end = lineNumEnd.getText();
				if (StringUtil.isNotEmpty(end)) {
					ret.setEndLine(Integer.parseInt(end));
				}
			}
		}
		return ret;
	}
	
	@Override
	public void setVisible(boolean b) {
		// Emphasis is turned on only when the dialog is shown. Hiding it relies on dispose to
		// reset the tooltips.
		if (b) SwUtil.emphasizeToolTip();
		super.setVisible(b);
	}
	
	/**
	 * Rejects a reversed line range while the optional settings are chosen, or an invalid escape
	 * from charPropPanel.
	 */
	public boolean validateUserInput() {
		// A reversed range blocks OK only while the optional panel is expanded. When it is
		// collapsed, the range is not used by createCsvReadOption.
		if (invalidRowNum && optionchk.isSelected()) {
			return false;
		}
		
		// Reads CharPropPanel's escape-validity flag directly, so a bad escape blocks OK whether
		// or not the optional panel is open.
		if (charPropPanel.invalidEscape) {
			return false;
		}
		
		if (optionchk.isSelected() && selectReadLineChk.isSelected()) {
			// TODO: 値のチェック
		}
		
		return true;
	}
	
	private JCheckBox checkBox;
	
	/**
	 * Delegates entirely to CharPropPanel, which holds the character settings shown in row 1.
	 */
	public CsvMeta createCsvMeta(File file) {
		return charPropPanel.createCsvMeta(file);
	}
	
	/**
	 * Overload that passes an existing CsvMeta to CharPropPanel instead of returning a new one.
	 */
	public void createCsvMeta(File file, CsvMeta csvMeta) {
		charPropPanel.createCsvMeta(file, csvMeta);
	}
	
	/**
	 * Hiding the box also stops processOK from saving the auto-detect preference.
	 */
	public void setChkVisible(boolean b) {
		checkBox.setVisible(b);
	}
	
}
