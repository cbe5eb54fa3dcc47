/*
 * Converts half-width characters to full-width. Printable ASCII is shifted by 0xFEE0, a space
 * becomes U+3000, and half-width kana is looked up in ZENKAKU_KANA. When a voiced or semi-voiced
 * mark follows a kana, the two are composed into one character where Unicode has one.
 */
package com.pelvavik.action.convert;

import java.text.Normalizer;

/**
 * {@code ToZenkakuAction}
 */
public class ToZenkakuAction extends AbstractConvertAction {

	public ToZenkakuAction() {
		super("label.action.edit.convert.toZenkaku", 'Z');
	}

	/**
	 * 英数記号・空白・半角カナを全角にする。濁点・半濁点は前の文字とつなげる("ｶﾞ" は "ガ")。
	 */
	@Override
	protected String convert(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// The range '!' to '~' (0021–007E) maps to FF01–FF5E, so 'A' becomes 'Ａ'.
			if ('!' <= c && c <= '~') {
				sb.append((char) (c + 0xFEE0));
			} else if (c == ' ') {
				sb.append('\u3000');
			} else if ('\uFF61' <= c && c <= '\uFF9F') {
				// Half-width kana FF61–FF9F index ZENKAKU_KANA from 0, so FF61 takes its first
				// entry.
				String kana = String.valueOf(ZENKAKU_KANA.charAt(c - 0xFF61));
				if (i + 1 < value.length() && (value.charAt(i + 1) == '\uFF9E' || value.charAt(i + 1) == '\uFF9F')) {
					// 結合用の濁点・半濁点を付けて合成できたときだけつなげる
					String voiced = Normalizer.normalize(
							kana + (value.charAt(i + 1) == '\uFF9E' ? '\u3099' : '\u309A'), Normalizer.Form.NFC);
					// NFC composes 'カ' plus U+3099 into 'ガ', and i++ skips the mark. 'ア' has no
					// voiced form, so it stays 'ア' and the mark is converted on its own as the
					// next character.
					if (voiced.length() == 1) {
						kana = voiced;
						i++;
					}
				}
				sb.append(kana);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
