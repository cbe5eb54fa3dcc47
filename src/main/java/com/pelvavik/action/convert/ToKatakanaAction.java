/*
 * Shifts hiragana in U+3041–U+3096 up by 0x60 into katakana, so 'あ' (3042) becomes 'ア' (30A2). All
 * other characters stay unchanged.
 */
package com.pelvavik.action.convert;

/**
 * {@code ToKatakanaAction}
 */
public class ToKatakanaAction extends AbstractConvertAction {

	public ToKatakanaAction() {
		super("label.action.edit.convert.toKatakana", 'K');
	}

	@Override
	protected String convert(String value) {
		// ひらがな(ぁ～ゖ)をカタカナにする
		StringBuilder sb = new StringBuilder(value);
		for (int i = 0; i < sb.length(); i++) {
			char c = sb.charAt(i);
			if ('\u3041' <= c && c <= '\u3096') {
				sb.setCharAt(i, (char) (c + 0x60));
			}
		}
		return sb.toString();
	}
}
