/*
 * Modal dialog for choosing where a query's result goes: a new tab or a file, plus whether column
 * names form the first row. File properties are edited in a FilePropertyDialog. Its button is
 * enabled only while the file option is selected. getOption turns the group's zero-based index
 * into 1 or 2, and getCsvMeta returns outCsvMeta.copy() rather than the field itself.
 */
package com.pelvavik.dialog;

import com.pelvavik.common.swing.component.ExButtonGroup;
import com.pelvavik.common.swing.dialog.AbstractDialog;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.model.DefaultCsvMeta;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * SQL の結果の出力先(新しいタブ / ファイル)を選ぶ
 */
public class SqlOutputOptionDialog extends AbstractDialog {

	private static final long serialVersionUID = 1L;

	private JLabel messageLabel = new JLabel();

	private ExButtonGroup outputGroup;

	private JCheckBox headerChk = new JCheckBox("列名を1行目にする", true);

	/** ファイルに出力するときのプロパティ */
	private CsvMeta outCsvMeta = DefaultCsvMeta.getInitialCsvMeta();

	public SqlOutputOptionDialog(SqlDialog owner) {
		super(owner, "出力先", true);
		contentPanel.setLayout(new GridBagLayout());

		// One constraints object is reused for every row with only gridy changed. Horizontal fill
		// stretches each row to the panel's width.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 5, 0);
		gbc.gridx = 0;
		gbc.gridy = 0;
		contentPanel.add(messageLabel, gbc);

		JPanel outPanel = new JPanel(new GridBagLayout());
		outPanel.setBorder(BorderFactory.createTitledBorder("出力先"));
		gbc.gridy = 1;
		contentPanel.add(outPanel, gbc);

		JRadioButton tabRadio = new JRadioButton("新しいタブに表示する");
		JRadioButton fileRadio = new JRadioButton("ファイルに出力する");
		JButton propButton = new JButton("プロパティ");
		propButton.addActionListener(e -> {
			FilePropertyDialog filePropertyDialog = new FilePropertyDialog(SqlOutputOptionDialog.this);
			// A new FilePropertyDialog is created on each click and initialized from outCsvMeta.
			filePropertyDialog.initStates(outCsvMeta);
			filePropertyDialog.setVisible(true);
		});
		// プロパティはファイルに出力するときだけ
		fileRadio.addItemListener(e -> propButton.setEnabled(fileRadio.isSelected()));
		// Starts disabled because the tab option is selected below. The item listener reacts only
		// to later changes of the file radio.
		propButton.setEnabled(false);

		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.anchor = GridBagConstraints.WEST;
		gbc2.gridx = 0;
		gbc2.gridy = 0;
		outPanel.add(tabRadio, gbc2);
		gbc2.gridy = 1;
		outPanel.add(fileRadio, gbc2);
		// gridx 1 with gridy still 1 places the button beside the file radio.
		gbc2.gridx = 1;
		outPanel.add(propButton, gbc2);

		outputGroup = new ExButtonGroup(tabRadio, fileRadio);
		outputGroup.setActionListener(okAction);
		// Index 0 is the tab option, which getOption reports as 1.
		outputGroup.setSelectedIndex(0);

		gbc.gridy = 2;
		contentPanel.add(headerChk, gbc);

		pack();
		setLocationRelativeTo(owner);
	}

	public void setMessage(String message) {
		messageLabel.setText(message);
		pack();
		// Packs and recenters because a longer message changes the preferred width.
		setLocationRelativeTo(getOwner());
	}

	/**
	 * 1: 新しいタブに表示する、2: ファイルに出力する
	 */
	public int getOption() {
		// For example, index 1 (the file radio) returns 2.
		return outputGroup.getSelectedIndex() + 1;
	}

	public boolean isUseHeader() {
		return headerChk.isSelected();
	}

	/**
	 * 出力のプロパティ(呼ぶたびに新しいコピー)
	 */
	public CsvMeta getCsvMeta() {
		return outCsvMeta.copy();
	}
}
