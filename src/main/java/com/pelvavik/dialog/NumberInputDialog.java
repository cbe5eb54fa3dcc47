package com.pelvavik.dialog;

import com.pelvavik.common.swing.component.RegulatedTextField;
import com.pelvavik.common.swing.dialog.AbstractDialog;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JLabel;

/**
 * 数値を一つ入力するモーダルダイアログです(行へ移動、行数・列数を指定して追加)。
 */
public class NumberInputDialog extends AbstractDialog {

	private static final long serialVersionUID = -2417019630170813547L;

	// int に収まる桁数まで
	private RegulatedTextField numberField = new RegulatedTextField(RegulatedTextField.TYPE.NUMERIC, 9);

	public NumberInputDialog(Frame owner, String title, String message) {
		super(owner, title, true);
		contentPanel.setLayout(new BorderLayout(0, 5));
		contentPanel.add(new JLabel(message), BorderLayout.NORTH);
		numberField.setColumns(10);
		contentPanel.add(numberField, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * 入力された数値です。空のときは null です。
	 */
	public Integer getResult() {
		String text = numberField.getText();
		if (text.isEmpty()) {
			return null;
		}
		return Integer.valueOf(text);
	}
}
