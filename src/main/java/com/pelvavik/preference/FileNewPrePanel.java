/*
 * Form for the size and CSV format of a new file, usable on its own or inside the preference
 * dialog. Row and column counts start from FileConf and the format from DefaultCsvMeta's initial
 * meta. validate checks both counts and then the FilePropertyPanel, and save stores all of them
 * back as the new defaults. getRowCount, getColumnCount and getCsvMeta read the current inputs
 * directly, so callers run validate before using them.
 */
package com.pelvavik.preference;

import com.pelvavik.common.exception.AppException;
import com.pelvavik.common.swing.component.RegulatedTextField;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.common.util.StringUtil;
import com.pelvavik.config.FileConf;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.model.DefaultCsvMeta;
import com.pelvavik.view.csvprop.FilePropertyPanel;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 新規作成のパネル。行数、列数と新規ファイルのCSV形式を指定する。
 */
public class FileNewPrePanel extends JPanel {

	private static final long serialVersionUID = -5870128301947335410L;

	private JTextField rowField;
	private JTextField columnField;
	private FilePropertyPanel filePropertyPanel;

	public FileNewPrePanel() {
		// The no-argument form behaves as the preference-dialog variant, with the titled border.
		this(true);
	}

	/**
	 * @param preference 設定ダイアログの中で使う場合は true(枠に題を付ける)
	 */
	public FileNewPrePanel(boolean preference) {
		if (preference) {
			setBorder(BorderFactory.createTitledBorder("新規作成"));
		}
		setLayout(new GridBagLayout());
		FileConf conf = FileConf.getInstance();

		JPanel sizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		rowField = new RegulatedTextField(RegulatedTextField.TYPE.NUMERIC, 6);
		rowField.setColumns(5);
		rowField.setText(conf.getInitRow().toString());
		columnField = new RegulatedTextField(RegulatedTextField.TYPE.NUMERIC, 4);
		columnField.setColumns(5);
		columnField.setText(conf.getInitColumn().toString());
		sizePanel.add(new JLabel("行数"));
		sizePanel.add(rowField);
		sizePanel.add(new JLabel("列数"));
		sizePanel.add(columnField);
		GridBagConstraints gbcSize = new GridBagConstraints();
		// Anchoring west keeps the size fields left-aligned while the property panel below
		// stretches.
		gbcSize.anchor = GridBagConstraints.WEST;
		add(sizePanel, gbcSize);

		filePropertyPanel = new FilePropertyPanel();
		filePropertyPanel.initStates(DefaultCsvMeta.getInitialCsvMeta());
		GridBagConstraints gbcProp = new GridBagConstraints();
		gbcProp.gridy = 1;
		// The property panel takes all spare space in both directions.
		gbcProp.fill = GridBagConstraints.BOTH;
		gbcProp.weightx = 1.0;
		gbcProp.weighty = 1.0;
		add(filePropertyPanel, gbcProp);
	}

	/**
	 * 検証
	 */
	@Override
	public void validate() {
		// Checks run rows, then columns, then file properties, and stop at the first AppException,
		// so only the first problem is reported.
		checkCount(rowField, "行数");
		checkCount(columnField, "列数");
		filePropertyPanel.check();
	}

	private static void checkCount(JTextField field, String name) {
		// isEmpty is tested first so parseInt never sees empty text; "0" fails and "1" passes.
		if (StringUtil.isEmpty(field.getText()) || Integer.parseInt(field.getText()) <= 0) {
			throw new AppException(AppProperties.get("msg.warn.invalid", name));
		}
	}

	/**
	 * 新規作成の既定値として保存する。FileConf の flush は呼び出し元が行う。
	 */
	public void save() {
		FileConf conf = FileConf.getInstance();
		conf.setInitRow(getRowCount());
		conf.setInitColumn(getColumnCount());
		// The initial meta is replaced before DefaultCsvMeta.save so the saved state includes this
		// panel's choices.
		DefaultCsvMeta.setInitialCsvMeta(getCsvMeta());
		DefaultCsvMeta.save();
	}

	public int getRowCount() {
		// Throws NumberFormatException on empty text, which validate rules out.
		return Integer.parseInt(rowField.getText());
	}

	public int getColumnCount() {
		return Integer.parseInt(columnField.getText());
	}

	/**
	 * @return 画面の指定を反映した新しい CsvMeta
	 */
	public CsvMeta getCsvMeta() {
		// The current initial meta is the base that saveCsvMeta fills from the panel's settings.
		return filePropertyPanel.saveCsvMeta(DefaultCsvMeta.getInitialCsvMeta());
	}
}
