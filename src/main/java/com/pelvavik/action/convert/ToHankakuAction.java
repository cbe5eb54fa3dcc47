/*
 * Converts full-width characters to half-width one character at a time. Full-width ASCII and the
 * ideographic space are shifted, and katakana is looked up in ZENKAKU_KANA after NFD
 * decomposition. A voiced kana becomes a base kana plus a separate half-width mark, and all other
 * characters are copied unchanged.
 */
package com.pelvavik.action.convert;

import java.text.Normalizer;

/**
 * {@code ToHankakuAction}
 */
public class ToHankakuAction extends AbstractConvertAction {

	public ToHankakuAction() {
		super("label.action.edit.convert.toHankaku", 'H');
	}

	/**
	 * 全角の英数記号・空白・カタカナを半角にする。濁音・半濁音は "ｶﾞ" のように2文字になる。
	 */
	@Override
	protected String convert(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Subtracting 0xFEE0 maps the range FF01–FF5E onto 0021–007E, so 'Ａ' (FF21) becomes
			// 'A' (0041).
			if ('\uFF01' <= c && c <= '\uFF5E') {
				sb.append((char) (c - 0xFEE0));
				continue;
			} else if (c == '\u3000') {
				sb.append(' ');
				continue;
			}
			// 濁音は清音と結合用の濁点に分けて探す
			String d = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD);
			// The table index i maps to the half-width code 0xFF61 + i. For example 'ガ' decomposes
			// into 'カ' plus U+3099, so it becomes the half-width 'ｶ' followed by FF9E.
			int idx = ZENKAKU_KANA.indexOf(d.charAt(0));
			if (idx >= 0 && d.length() == 1) {
				sb.append((char) (0xFF61 + idx));
			} else if (idx >= 0 && d.length() == 2 && (d.charAt(1) == '\u3099' || d.charAt(1) == '\u309A')) {
				sb.append((char) (0xFF61 + idx)).append(d.charAt(1) == '\u3099' ? '\uFF9E' : '\uFF9F');
			} else {
				// Characters that are not in the table, such as hiragana and kanji, are copied as
				// they are.
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
