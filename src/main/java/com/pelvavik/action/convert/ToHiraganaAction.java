/*
 * Shifts katakana in U+30A1–U+30F6 down by 0x60 into hiragana, so 'ア' (30A2) becomes 'あ' (3042).
 * The mark 'ー' (30FC) is outside the range and stays.
 */
package com.pelvavik.action.convert;

/**
 * {@code ToHiraganaAction}
 */
public class ToHiraganaAction extends AbstractConvertAction {

	public ToHiraganaAction() {
		super("label.action.edit.convert.toHiragana", 'R');
	}

	@Override
	protected String convert(String value) {
		// カタカナ(ァ～ヶ)をひらがなにする
		StringBuilder sb = new StringBuilder(value);
		for (int i = 0; i < sb.length(); i++) {
			char c = sb.charAt(i);
			if ('\u30A1' <= c && c <= '\u30F6') {
				sb.setCharAt(i, (char) (c - 0x60));
			}
		}
		return sb.toString();
	}
}
