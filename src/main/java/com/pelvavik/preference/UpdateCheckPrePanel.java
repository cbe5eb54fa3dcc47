/*
 * Edits the automatic update-check setting held in the OthersConf singleton. The constructor reads
 * the stored mode and interval into three radio buttons and a text field, and keeps the field
 * enabled and editable only while the interval option is selected. validate is meant to run before
 * save: it rejects an empty interval while the interval option is on, which is the only case in
 * which save parses the field text. save maps the selection back to the mode code 0, 1 or 2 and
 * writes the interval.
 */
package com.pelvavik.preference;

import com.pelvavik.common.exception.AppException;
import com.pelvavik.common.swing.component.RegulatedTextField;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.common.util.StringUtil;
import com.pelvavik.config.OthersConf;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class UpdateCheckPrePanel extends JPanel {

	/**
	 * save reads these in a fixed order: disable first, then startup, with the interval option as
	 * the fallback.
	 */
	private JRadioButton disableCheckRadio;
	private JRadioButton checkOnStartupRadio;
	private JRadioButton checkIntervalRadio;

	private static final long serialVersionUID = 3038867978456098553L;
	/**
	 * Holds the interval text. save parses it only when checkIntervalRadio is selected.
	 */
	private JTextField intervalField;

	/**
	 * Create the panel.
	 */
	public UpdateCheckPrePanel() {
		setBorder(BorderFactory.createTitledBorder("\u66F4\u65B0\u306E\u78BA\u8A8D"));
		GridBagLayout gridBagLayout = new GridBagLayout();
		// There are four slots per axis: three used columns or rows plus a trailing zero-size one.
		// Its Double.MIN_VALUE weight is the only non-zero weight, so it takes any leftover space
		// and keeps the grid packed at the top left.
		gridBagLayout.columnWidths = new int[4];
		gridBagLayout.rowHeights = new int[4];
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		disableCheckRadio = new JRadioButton("\u81EA\u52D5\u66F4\u65B0\u78BA\u8A8D\u3092\u7121\u52B9\u306B\u3059\u308B");
		GridBagConstraints gbc_disableCheckRadio = new GridBagConstraints();
		// Spans all three columns, so the first two options sit above the radio, field and label
		// of the interval row.
		gbc_disableCheckRadio.gridwidth = 3;
		gbc_disableCheckRadio.insets = new Insets(0, 0, 5, 5);
		gbc_disableCheckRadio.anchor = GridBagConstraints.WEST;
		gbc_disableCheckRadio.gridx = 0;
		gbc_disableCheckRadio.gridy = 0;
		add(disableCheckRadio, gbc_disableCheckRadio);

		checkOnStartupRadio = new JRadioButton("\u6BCE\u56DE\u8D77\u52D5\u6642\u306B\u66F4\u65B0\u3092\u78BA\u8A8D\u3059\u308B");
		GridBagConstraints gbc_checkOnStartupRadio = new GridBagConstraints();
		gbc_checkOnStartupRadio.gridwidth = 3;
		gbc_checkOnStartupRadio.insets = new Insets(0, 0, 5, 5);
		gbc_checkOnStartupRadio.anchor = GridBagConstraints.WEST;
		gbc_checkOnStartupRadio.gridx = 0;
		gbc_checkOnStartupRadio.gridy = 1;
		add(checkOnStartupRadio, gbc_checkOnStartupRadio);

		// This radio, the interval field and the trailing label share the third row, in columns 0,
		// 1 and 2.
		checkIntervalRadio = new JRadioButton("\u524D\u56DE\u306E\u78BA\u8A8D\u304B\u3089");
		GridBagConstraints gbc_checkIntervalRadio = new GridBagConstraints();
		gbc_checkIntervalRadio.anchor = GridBagConstraints.WEST;
		gbc_checkIntervalRadio.gridx = 0;
		gbc_checkIntervalRadio.gridy = 2;
		add(checkIntervalRadio, gbc_checkIntervalRadio);

		SwUtil.group(disableCheckRadio, checkOnStartupRadio, checkIntervalRadio);

		// A stored 0 selects disable and a stored 1 selects startup. Any other value, such as 2 or
		// an out-of-range 7, falls to the interval option. save later writes 2 for that option, so
		// a stored 7 becomes 2 on the next save.
		switch (OthersConf.getInstance().getAutoUpdateCheck()) {
		case 0:
			disableCheckRadio.setSelected(true);
			break;
		case 1:
			checkOnStartupRadio.setSelected(true);
			break;
		default:
			checkIntervalRadio.setSelected(true);
			break;
		}

		intervalField = new RegulatedTextField(RegulatedTextField.TYPE.NUMERIC, 2);
		// The stored interval is shown even when the interval option is off; in that case the
		// field is disabled below.
		intervalField.setText(OthersConf.getInstance().getCheckInterval().toString());
		SwUtil.installRestoreText(intervalField);
		GridBagConstraints gbc_intervalField = new GridBagConstraints();
		gbc_intervalField.fill = GridBagConstraints.HORIZONTAL;
		gbc_intervalField.gridx = 1;
		gbc_intervalField.gridy = 2;
		add(intervalField, gbc_intervalField);
		intervalField.setColumns(2);

		JLabel label = new JLabel("\u65E5\u4EE5\u4E0A\u7D4C\u904E\u3057\u305F\u3068\u304D\u306B\u78BA\u8A8D\u3059\u308B");
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.anchor = GridBagConstraints.WEST;
		gbc_label.gridx = 2;
		gbc_label.gridy = 2;
		add(label, gbc_label);

		// The listener runs both when this radio is selected and when it is deselected, so the
		// field follows it both ways.
		checkIntervalRadio.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				intervalField.setEnabled(checkIntervalRadio.isSelected());
				intervalField.setEditable(checkIntervalRadio.isSelected());
			}
		});
		// The selection was made before the listener existed, so apply the initial state here
		intervalField.setEnabled(checkIntervalRadio.isSelected());
		intervalField.setEditable(checkIntervalRadio.isSelected());
	}

	/**
	 * Expects validate to have passed. With the interval option on, Integer.parseInt reads the
	 * field text and throws NumberFormatException on an empty or non-numeric value.
	 */
	public void save() {
		OthersConf conf = OthersConf.getInstance();
		// The nested ternary checks disable first, then startup. Anything else, including no
		// selection at all, writes 2.
		conf.setAutoUpdateCheck(disableCheckRadio.isSelected() ? 0 : checkOnStartupRadio.isSelected() ? 1 : 2);
		if (checkIntervalRadio.isSelected()) {
			conf.setCheckInterval(Integer.parseInt(intervalField.getText()));
		} else {
			// With the interval mode off, the typed value is dropped and the interval resets to 5.
			conf.setCheckInterval(5);
		}
	}

	/**
	 * 検証
	 */
	@Override
	public void validate() {
		// Only the interval mode needs a value, because save ignores the field text for the other
		// two options.
		if (checkIntervalRadio.isSelected() && StringUtil.isEmpty(intervalField.getText())) {
			throw new AppException(AppProperties.get("msg.warn.required", "確認する間隔"));
		}
	}
}
