/*
 * Modal dialog with a message label and a NUMERIC RegulatedTextField limited by 9; getResult
 * parses the field's text into an Integer. The static inputCount builds a fresh dialog over the
 * main frame and shows it. It returns the number only when OK was processed and the value is at
 * least 1, and shows a warning otherwise.
 */
package com.pelvavik.dialog;

import com.pelvavik.common.swing.component.RegulatedTextField;
import com.pelvavik.common.swing.dialog.AbstractDialog;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.SwUtil2;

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
		// Nine digits allow at most 999999999, which stays under Integer.MAX_VALUE (2147483647),
		// so digit-only input cannot overflow. Any other text makes valueOf throw
		// NumberFormatException.
		return Integer.valueOf(text);
	}

	/**
	 * 追加する行数・列数を尋ねます。取り消しは null、1 未満は警告して null です(追加は 1 以上しか受け付けない)。
	 *
	 * @param titleKey ダイアログのタイトルのキー
	 * @param wordKey 入力する値の名前のキー
	 */
	public static Integer inputCount(String titleKey, String wordKey) {
		NumberInputDialog dialog = new NumberInputDialog(C001Global.mainFrame, AppProperties.get(titleKey),
				AppProperties.get("msg.info.input", AppProperties.get(wordKey)));
		dialog.setVisible(true);
		if (!dialog.isOKprocessed()) {
			return null;
		}
		Integer count = dialog.getResult();
		// An empty field (null) and 0 both take this branch. Because both a warning and a cancel
		// return null, the caller cannot tell them apart.
		if (count == null || count < 1) {
			SwUtil2.showWarnMessage(C001Global.mainFrame, "msg.warn.invalidNumber");
			return null;
		}
		return count;
	}
}
