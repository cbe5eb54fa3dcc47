/*
 * Turns cell values into text for CSV output and for one-line display. escape escapes quote and
 * escape characters and adds surrounding quotes only when asked and needed, and escapeCellValue
 * replaces line breaks in strings.
 */
package com.pelvavik.util;

import com.pelvavik.common.util.ObjectUtil;

/**
 * CSV の値の書き出しと表示のためのユーティリティです。
 */
public class C001TextUtil {

	private C001TextUtil() {
	}

	/**
	 * 囲み文字をエスケープします(エスケープ文字がなければ囲み文字を重ねます)。
	 * quoteIfNecessary なら、区切り文字・囲み文字・改行を含む値を囲み文字で囲みます。
	 * 囲み文字がなければ値をそのまま返します。
	 */
	public static String escape(Object val, char sep, char quote, char escape, boolean quoteIfNecessary) {
		String s = ObjectUtil.toString(val);
		// A zero quote character means no quoting at all, so the text comes back untouched even
		// when it holds separators.
		if (quote == '\0') {
			return s;
		}
		boolean necessary = false;
		StringBuilder sb = new StringBuilder(s.length() + 2);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == quote) {
				// With quote " and no escape character, a"b becomes a""b and, with quoting
				// allowed, "a""b"; with escape \ it becomes a\"b.
				sb.append(escape == '\0' ? quote : escape);
				necessary = true;
			} else if (c == escape) {
				sb.append(escape);
				necessary = true;
			} else if (c == sep || c == '\r' || c == '\n') {
				necessary = true;
			}
			sb.append(c);
		}
		if (quoteIfNecessary && necessary) {
			return quote + sb.toString() + quote;
		}
		return sb.toString();
	}

	/**
	 * セルに1行で表示するための値です。改行を記号にします。
	 */
	public static Object escapeCellValue(Object value) {
		if (value instanceof String) {
			// \r\n is tried first in the alternation, so a CRLF pair becomes one mark rather than
			// two.
			return ((String) value).replaceAll("\r\n|\r|\n", "\u21b5");
		}
		return value;
	}
}
