/*
 * Builds the file-opening section of the file preferences. It offers two exclusive radio buttons:
 * detect the character encoding, delimiter and quote character automatically, or ask for them
 * every time. It also offers a checkbox with a megabyte threshold for warning about large files.
 * The constructor lays out the controls, links the checkbox to the size field, and then calls init
 * to load the current values from the FileConf singleton. validate rejects a checked box with an
 * empty size, and save writes both choices into FileConf without flushing it, because
 * FilePreferencePanel flushes after all its sub-panels have saved.
 */
package com.pelvavik.preference;

import com.pelvavik.common.exception.AppException;
import com.pelvavik.common.swing.component.RegulatedTextField;
import com.pelvavik.common.util.StringUtil;
import com.pelvavik.config.FileConf;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * ファイルを開くのパネル
 */
public class FileOpenPrePanel extends JPanel {

    private static final long serialVersionUID = -2369535759953871193L;

    /**
     * Selected means encoding, delimiter and quote character are detected automatically; its
     * partner choosePropRadioButton means they are asked for on each open. Both sit in one
     * ButtonGroup, so selecting one clears the other.
     */
    private JRadioButton autoDetectRadioButton;

    private JRadioButton choosePropRadioButton;

    private JCheckBox warnChk;

    /**
     * Warning threshold in megabytes; save reads it only while warnChk is checked.
     */
    private JTextField warnSize;

    public FileOpenPrePanel() {
        // JPanel設定
        setBorder(BorderFactory.createTitledBorder("ファイルを開く"));
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] { 0, 0, 0, 0 };
        gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0 };
        gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
        setLayout(gridBagLayout);
        {
            this.autoDetectRadioButton = new JRadioButton("文字コード、区切り文字、囲み文字を自動で判定する");
            GridBagConstraints gbc_radioButton = new GridBagConstraints();
            gbc_radioButton.gridwidth = 3;
            gbc_radioButton.anchor = GridBagConstraints.WEST;
            gbc_radioButton.gridx = 0;
            gbc_radioButton.gridy = 0;
            add(this.autoDetectRadioButton, gbc_radioButton);
        }
        {
            this.choosePropRadioButton = new JRadioButton("文字コード、区切り文字、囲み文字を毎回確認する");
            GridBagConstraints gbc_radioButton_1 = new GridBagConstraints();
            gbc_radioButton_1.gridwidth = 3;
            gbc_radioButton_1.anchor = GridBagConstraints.WEST;
            gbc_radioButton_1.insets = new Insets(0, 0, 5, 0);
            gbc_radioButton_1.gridx = 0;
            gbc_radioButton_1.gridy = 1;
            add(this.choosePropRadioButton, gbc_radioButton_1);
        }
        {
            // ラジオボタングループの設定
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(this.autoDetectRadioButton);
            buttonGroup.add(this.choosePropRadioButton);
            // Default choice, which init then overrides from the stored configuration.
            this.autoDetectRadioButton.setSelected(true);
        }
        {
            this.warnChk = new JCheckBox("ファイルの容量が大きい時に警告する");
            GridBagConstraints gbc_checkBox_1 = new GridBagConstraints();
            gbc_checkBox_1.anchor = GridBagConstraints.WEST;
            gbc_checkBox_1.gridwidth = 3;
            gbc_checkBox_1.insets = new Insets(0, 0, 5, 0);
            gbc_checkBox_1.gridx = 0;
            gbc_checkBox_1.gridy = 2;
            add(this.warnChk, gbc_checkBox_1);
        }
        {
            // Label of full-width spaces that fills column 0, so the size field in column 1 sits
            // indented beneath the checkbox.
            JLabel label = new JLabel("　　　");
            GridBagConstraints gbc_label = new GridBagConstraints();
            gbc_label.insets = new Insets(0, 0, 0, 5);
            gbc_label.anchor = GridBagConstraints.EAST;
            gbc_label.gridx = 0;
            gbc_label.gridy = 3;
            add(label, gbc_label);
        }
        {
            this.warnSize = new RegulatedTextField(RegulatedTextField.TYPE.NUMERIC, 8);
            GridBagConstraints gbc_textField_2 = new GridBagConstraints();
            gbc_textField_2.anchor = GridBagConstraints.WEST;
            gbc_textField_2.insets = new Insets(0, 0, 0, 5);
            gbc_textField_2.gridx = 1;
            gbc_textField_2.gridy = 3;
            add(this.warnSize, gbc_textField_2);
            this.warnSize.setColumns(10);
        }
        {
            JLabel lblMb = new JLabel("MB以上");
            GridBagConstraints gbc_lblMb = new GridBagConstraints();
            gbc_lblMb.anchor = GridBagConstraints.WEST;
            gbc_lblMb.gridx = 2;
            gbc_lblMb.gridy = 3;
            add(lblMb, gbc_lblMb);
        }

        // Keeps the size field enabled and editable only while warnings are on. It is registered
        // before the setSelected calls below, so those calls already update the field.
        this.warnChk.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                boolean b = FileOpenPrePanel.this.warnChk.isSelected();
                FileOpenPrePanel.this.warnSize.setEnabled(b);
                FileOpenPrePanel.this.warnSize.setEditable(b);
            }
        });

        // Ticking the box here fires the listener and enables the size field; init may clear the
        // box again from the stored value.
        this.warnChk.setSelected(true);

        init();
    }

    /**
     * 初期化
     */
    private void init() {
        FileConf conf = FileConf.getInstance();
        if (conf.getAutoDetect()) {
            this.autoDetectRadioButton.setSelected(true);
        } else {
            this.choosePropRadioButton.setSelected(true);
        }

        // A stored size above zero means warnings are on: 25 checks the box and shows 25. A stored
        // 0 clears the box, which through the listener disables the field, and shows 10 as a
        // starting value if the user turns warnings back on.
        this.warnChk.setSelected(conf.getWarningSize() > 0);
        if (this.warnChk.isSelected()) {
            this.warnSize.setText(conf.getWarningSize().toString());
        } else {
            this.warnSize.setText("10");
        }
    }

    /**
     * 検証
     */
    @Override
    public void validate() {
        String ws = this.warnSize.getText();
        // Only a checked box needs a size; an unchecked box with empty text passes, because save
        // then stores 0.
        if (this.warnChk.isSelected()) {
            if (StringUtil.isEmpty(ws)) {
                throw new AppException("容量を入力してください。");
            }
        }
    }

    /**
     * 保存
     */
    public void save() {
        // 警告しない場合は容量0として保存する
        int warningSize = this.warnChk.isSelected() ? Integer.parseInt(this.warnSize.getText()) : 0;

        // Values go only into the FileConf instance here; FilePreferencePanel.save flushes it
        // after every sub-panel has saved.
        FileConf conf = FileConf.getInstance();
        conf.setAutoDetect(this.autoDetectRadioButton.isSelected());
        conf.setWarningSize(warningSize);
    }
}
