/*
 * Base for one preference page. Subclasses supply save and validate, and gbc gives them a shared
 * GridBagLayout constraint style.
 */
package com.pelvavik.common.swing.dialog.prefernce;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * 設定ダイアログの1ページ。引数なしのコンストラクタで生成される。
 */
public abstract class PreferencePanel extends JPanel {

	private static final long serialVersionUID = 4087391204751316525L;

	/**
	 * 設定を保存する。IgnorableException を投げるとダイアログは閉じない。
	 *
	 * @return OK後に表示するメッセージ。不要なら null
	 */
	public abstract String save();

	/**
	 * 入力を検証する。AppException を投げるとそのメッセージを表示し、ページを離れない。
	 */
	@Override
	public abstract void validate();

	/**
	 * ページの部品を左寄せで並べる GridBagLayout の制約。
	 */
	protected static GridBagConstraints gbc(int x, int y, int width) {
		// Example: gbc(0, 1, 2) places a component in column 0, row 1, spanning two columns and
		// left-aligned, with 5 pixels of space below it and to its right.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = width;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 5, 5);
		return gbc;
	}
}
