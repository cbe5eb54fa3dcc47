/*
 * Edits the column-width adjustment settings held in the ViewConf singleton. Three check boxes map
 * to three ViewConf booleans. The second and third check boxes each enable a numeric text field
 * that holds their number. The constructor builds the controls, and init then copies the stored
 * values in. save writes every control back, including both numbers whatever their check boxes
 * say. Only save writes to ViewConf; ViewPreferencePanel flushes it afterwards.
 */
package com.pelvavik.preference;

import com.pelvavik.common.swing.component.RegulatedTextField;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.config.ViewConf;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ViewAdjustPrePanel extends JPanel {
	/**
	 * Each check box maps one-to-one to a ViewConf boolean in both init and save.
	 */
	private JCheckBox adjustWhenShownCheck;

	private JCheckBox limitRowCheck;
	/**
	 * Holds the text of the row limit. save parses it with Integer.valueOf, and the field is
	 * enabled only while limitRowCheck is selected.
	 */
	private JTextField limitRowCountField;

	private JCheckBox limitMaxWidthCheck;
	private JTextField maxWidthField;

	private static final long serialVersionUID = -1091264473188419044L;

	/**
	 * Create the panel.
	 */
	public ViewAdjustPrePanel() {
		setBorder(BorderFactory.createTitledBorder("\u5217\u5E45\u8ABF\u6574"));

		GridBagLayout gridBagLayout = new GridBagLayout();
		// There are five slots per axis: four columns and five rows in use, plus a trailing
		// weighted slot that soaks up extra space.
		gridBagLayout.columnWidths = new int[5];
		gridBagLayout.rowHeights = new int[6];
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		adjustWhenShownCheck = new JCheckBox("\u521D\u671F\u8868\u793A\u6642\u306B\u5217\u5E45\u3092\u81EA\u52D5\u8ABF\u6574\u3059\u308B");
		GridBagConstraints gbc_adjustWhenShownCheck = new GridBagConstraints();
		// Spans all four columns. Rows 2 and 4 leave column 0 empty, so their label, field and
		// label appear indented under the check boxes above them.
		gbc_adjustWhenShownCheck.gridwidth = 4;
		gbc_adjustWhenShownCheck.anchor = GridBagConstraints.WEST;
		gbc_adjustWhenShownCheck.insets = new Insets(0, 0, 5, 0);
		gbc_adjustWhenShownCheck.gridx = 0;
		gbc_adjustWhenShownCheck.gridy = 0;
		add(adjustWhenShownCheck, gbc_adjustWhenShownCheck);

		limitRowCheck = new JCheckBox(
				"\u30B9\u30AD\u30E3\u30F3\u3059\u308B\u30C7\u30FC\u30BF\u306E\u884C\u6570\u3092\u5236\u9650\u3059\u308B");
		GridBagConstraints gbc_limitRowCheck = new GridBagConstraints();
		gbc_limitRowCheck.gridwidth = 4;
		gbc_limitRowCheck.anchor = GridBagConstraints.WEST;
		gbc_limitRowCheck.gridx = 0;
		gbc_limitRowCheck.gridy = 1;
		add(limitRowCheck, gbc_limitRowCheck);
		// The listener reads limitRowCountField when it runs, not when it is added. The field is
		// assigned below, before init can fire any item event, so it is not null by the time the
		// listener uses it.
		limitRowCheck.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				SwUtil.setEnabled(limitRowCountField, limitRowCheck.isSelected());
			}
		});

		JLabel rowPrefixLabel = new JLabel("\u5148\u982D\u304B\u3089");
		GridBagConstraints gbc_rowPrefixLabel = new GridBagConstraints();
		gbc_rowPrefixLabel.insets = new Insets(0, 0, 5, 5);
		gbc_rowPrefixLabel.anchor = GridBagConstraints.EAST;
		gbc_rowPrefixLabel.gridx = 1;
		gbc_rowPrefixLabel.gridy = 2;
		add(rowPrefixLabel, gbc_rowPrefixLabel);

		// The row count sits in column 2, between its prefix label in column 1 and its suffix
		// label in column 3.
		limitRowCountField = new RegulatedTextField(RegulatedTextField.TYPE.NUMERIC, 7);
		GridBagConstraints gbc_limitRowCountField = new GridBagConstraints();
		gbc_limitRowCountField.insets = new Insets(0, 0, 5, 5);
		gbc_limitRowCountField.fill = GridBagConstraints.HORIZONTAL;
		gbc_limitRowCountField.gridx = 2;
		gbc_limitRowCountField.gridy = 2;
		add(limitRowCountField, gbc_limitRowCountField);
		limitRowCountField.setColumns(6);

		JLabel rowSuffixLabel = new JLabel("\u884C\u76EE\u307E\u3067\u306E\u30C7\u30FC\u30BF\u3067\u5217\u5E45\u3092\u8ABF\u6574\u3059\u308B");
		GridBagConstraints gbc_rowSuffixLabel = new GridBagConstraints();
		gbc_rowSuffixLabel.insets = new Insets(0, 0, 5, 0);
		gbc_rowSuffixLabel.gridx = 3;
		gbc_rowSuffixLabel.gridy = 2;
		add(rowSuffixLabel, gbc_rowSuffixLabel);

		limitMaxWidthCheck = new JCheckBox("\u5217\u5E45\u304C\u30A6\u30A4\u30F3\u30C9\u30A6\u5E45\u3088\u308A\u3082\u5927\u304D\u304F\u306A\u3089\u306A\u3044\u3088\u3046\u306B\u3059\u308B");
		GridBagConstraints gbc_limitMaxWidthCheck = new GridBagConstraints();
		gbc_limitMaxWidthCheck.anchor = GridBagConstraints.WEST;
		gbc_limitMaxWidthCheck.gridwidth = 4;
		gbc_limitMaxWidthCheck.gridx = 0;
		gbc_limitMaxWidthCheck.gridy = 3;
		add(limitMaxWidthCheck, gbc_limitMaxWidthCheck);
		// Follows the same pattern as the row limit: maxWidthField is looked up at event time and
		// follows the check box on both select and deselect.
		limitMaxWidthCheck.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				SwUtil.setEnabled(maxWidthField, limitMaxWidthCheck.isSelected());
			}
		});

		JLabel widthPrefixLabel = new JLabel("\u30A6\u30A4\u30F3\u30C9\u30A6\u5E45\u306E");
		GridBagConstraints gbc_widthPrefixLabel = new GridBagConstraints();
		gbc_widthPrefixLabel.anchor = GridBagConstraints.EAST;
		gbc_widthPrefixLabel.insets = new Insets(0, 0, 0, 5);
		gbc_widthPrefixLabel.gridx = 1;
		gbc_widthPrefixLabel.gridy = 4;
		add(widthPrefixLabel, gbc_widthPrefixLabel);

		maxWidthField = new RegulatedTextField(RegulatedTextField.TYPE.NUMERIC, 2);
		GridBagConstraints gbc_maxWidthField = new GridBagConstraints();
		gbc_maxWidthField.insets = new Insets(0, 0, 0, 5);
		gbc_maxWidthField.fill = GridBagConstraints.HORIZONTAL;
		gbc_maxWidthField.gridx = 2;
		gbc_maxWidthField.gridy = 4;
		add(maxWidthField, gbc_maxWidthField);
		maxWidthField.setColumns(5);

		// The literal % in this label's text follows the width field, matching the ViewConf
		// property name getMaxWidthPerWindow.
		JLabel widthSuffixLabel = new JLabel("%\u4EE5\u5185\u306B\u306A\u308B\u3088\u3046\u306B\u5236\u9650\u3059\u308B");
		GridBagConstraints gbc_widthSuffixLabel = new GridBagConstraints();
		gbc_widthSuffixLabel.anchor = GridBagConstraints.WEST;
		gbc_widthSuffixLabel.gridx = 3;
		gbc_widthSuffixLabel.gridy = 4;
		add(widthSuffixLabel, gbc_widthSuffixLabel);

		// Runs after both fields are created, since init sets their enabled state from the stored
		// check box values.
		init();
	}

	/**
	 * Copies the current ViewConf values into the controls. setSelected fires no item event when
	 * the state does not change, so each field is enabled here from its check box.
	 */
	private void init() {
		ViewConf conf = ViewConf.getInstance();
		adjustWhenShownCheck.setSelected(conf.getAdjustWhenShown());
		limitRowCheck.setSelected(conf.getLimitRow());
		SwUtil.setEnabled(limitRowCountField, limitRowCheck.isSelected());
		// The stored count is filled in even when the limit is off, so it stays in the disabled
		// field and is still there when the box is ticked.
		limitRowCountField.setText(String.valueOf(conf.getLimitRowCount()));

		limitMaxWidthCheck.setSelected(conf.getLimitMaxWidth());
		SwUtil.setEnabled(maxWidthField, limitMaxWidthCheck.isSelected());
		maxWidthField.setText(String.valueOf(conf.getMaxWidthPerWindow()));

		// Installed only after both fields already hold their stored values.
		SwUtil.installRestoreText(limitRowCountField);
		SwUtil.installRestoreText(maxWidthField);
	}

	public void save() {
		ViewConf conf = ViewConf.getInstance();
		conf.setAdjustWhenShown(adjustWhenShownCheck.isSelected());
		conf.setLimitRow(limitRowCheck.isSelected());
		// Integer.valueOf expects the field to hold a decimal integer. The count is saved even
		// when limitRowCheck is off, so the number is kept for later.
		conf.setLimitRowCount(Integer.valueOf(limitRowCountField.getText()));

		conf.setLimitMaxWidth(limitMaxWidthCheck.isSelected());
		// Like the row count, the width is stored regardless of limitMaxWidthCheck.
		conf.setMaxWidthPerWindow(Integer.valueOf(maxWidthField.getText()));
	}
}
