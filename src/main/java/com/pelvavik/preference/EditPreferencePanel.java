/*
 * Preference page for editing behaviour that loads EditConf into a checkbox, three quote radio
 * buttons and an undo-count field, and writes them back on save. validate rejects an empty or
 * non-positive undo count, and save parses that field directly, so save relies on validate having
 * passed. Besides storing the undo count, save also applies it at once through
 * EditManager.setLimit before flushing the config.
 */
package com.pelvavik.preference;

import com.pelvavik.common.exception.AppException;
import com.pelvavik.common.swing.component.RegulatedTextField;
import com.pelvavik.common.swing.dialog.prefernce.Preference;
import com.pelvavik.common.swing.dialog.prefernce.PreferencePanel;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.common.util.StringUtil;
import com.pelvavik.config.EditConf;
import com.pelvavik.view.csvtable.undosupport.EditManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * 編集ページ
 */
@Preference("編集")
public class EditPreferencePanel extends PreferencePanel {

	private static final long serialVersionUID = 1825870233516390178L;

	private JCheckBox notAppendKaigyoCheck;

	/** 0:必要な値のみ 1:すべて 2:囲まない */
	private JRadioButton[] quoteRadios;

	private JTextField undoCountField;

	public EditPreferencePanel() {
		setLayout(new GridBagLayout());
		EditConf conf = EditConf.getInstance();

		notAppendKaigyoCheck = new JCheckBox("1つのセルをコピーするときは末尾に改行を付けない");
		notAppendKaigyoCheck.setSelected(conf.getNotAppendKaigyoSc());
		add(notAppendKaigyoCheck, gbc(0, 0, 2));

		// クリップボードの囲み文字
		JPanel quotePanel = new JPanel();
		quotePanel.setBorder(BorderFactory.createTitledBorder("コピー・貼り付けの囲み文字"));
		quotePanel.setLayout(new BoxLayout(quotePanel, BoxLayout.Y_AXIS));
		// The array index is the stored quote option, so the order of these buttons must match the
		// meanings 0, 1 and 2 in the field comment.
		quoteRadios = new JRadioButton[] { new JRadioButton("必要な値のみ囲む"),
				new JRadioButton("すべての値を囲む"), new JRadioButton("囲まない(貼り付けでは囲み文字を無視する)") };
		for (JRadioButton r : quoteRadios) {
			quotePanel.add(r);
		}
		SwUtil.group(quoteRadios);
		int q = conf.getQuoteOption();
		// A stored value outside 0 to 2, such as 5 or -1, selects button 0 instead of throwing
		// ArrayIndexOutOfBoundsException.
		quoteRadios[0 <= q && q < quoteRadios.length ? q : 0].setSelected(true);
		GridBagConstraints gbcQuote = gbc(0, 1, 2);
		gbcQuote.fill = GridBagConstraints.HORIZONTAL;
		add(quotePanel, gbcQuote);

		add(new JLabel("元に戻せる回数"), gbc(0, 2, 1));
		undoCountField = new RegulatedTextField(RegulatedTextField.TYPE.NUMERIC, 4);
		undoCountField.setColumns(5);
		undoCountField.setText(conf.getUndableCount().toString());
		GridBagConstraints gbcUndo = gbc(1, 2, 1);
		gbcUndo.weightx = 1.0;
		add(undoCountField, gbcUndo);

		// 余白を下に寄せる
		GridBagConstraints gbcFill = gbc(0, 3, 2);
		gbcFill.weighty = 1.0;
		add(new JPanel(), gbcFill);
	}

	@Override
	public String save() {
		EditConf conf = EditConf.getInstance();
		conf.setNotAppendKaigyoSc(notAppendKaigyoCheck.isSelected());
		// Writes the index of each selected button, so with one selection the stored option equals
		// that button's position.
		for (int i = 0; i < quoteRadios.length; i++) {
			if (quoteRadios[i].isSelected()) {
				conf.setQuoteOption(i);
			}
		}
		// An empty field would make parseInt throw NumberFormatException here, which validate
		// rules out beforehand.
		int count = Integer.parseInt(undoCountField.getText());
		conf.setUndableCount(count);
		// 開いている表にもすぐに反映する
		EditManager.setLimit(count);
		// flush runs after every setter so it sees the complete set of new values.
		conf.flush();
		return null;
	}

	@Override
	public void validate() {
		String s = undoCountField.getText();
		// isEmpty is tested first so parseInt never sees empty text; then 0 is rejected and 1
		// accepted.
		if (StringUtil.isEmpty(s) || Integer.parseInt(s) <= 0) {
			throw new AppException(AppProperties.get("msg.warn.invalid", "元に戻せる回数"));
		}
	}
}
