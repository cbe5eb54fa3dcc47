/*
 * Two string escapers: one builds a quoted JavaScript string literal, and the other turns a file
 * name wildcard into a Java regular expression.
 */
package com.pelvavik.common.util;

import java.util.regex.Pattern;

public class EscapeUtil {

	private EscapeUtil() {
	}

	/**
	 * JavaScript の文字列リテラルにします(前後の quote を含みます)。null は null リテラルです。
	 */
	public static String escapeAndQuoteJs(String value, char quote) {
		if (value == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(value.length() + 2);
		sb.append(quote);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\\\");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\t':
				sb.append("\\t");
				break;
			// U+2028 and U+2029 end a line inside JavaScript source, so they are escaped the same
			// way as \n.
			case '\u2028':
				sb.append("\\u2028");
				break;
			case '\u2029':
				sb.append("\\u2029");
				break;
			default:
				// Only the chosen quote is escaped: with a single quote as the delimiter, It's
				// becomes 'It\'s', while double quotes pass through unchanged.
				if (c == quote) {
					sb.append('\\');
				}
				sb.append(c);
			}
		}
		sb.append(quote);
		return sb.toString();
	}

	/**
	 * ワイルドカード(* と ?)のファイル名パターンを正規表現にします。
	 */
	public static String escapeRegexAsFileNamePattern(String wildcard) {
		StringBuilder sb = new StringBuilder();
		StringBuilder literal = new StringBuilder();
		for (int i = 0; i < wildcard.length(); i++) {
			char c = wildcard.charAt(i);
			if (c == '*' || c == '?') {
				if (literal.length() > 0) {
					// Each run of literal characters is quoted whole, so "a.b*" becomes \Qa.b\E.*
					// and the dot stays literal. No anchors are added, so a caller matching a
					// whole name needs Matcher.matches.
					sb.append(Pattern.quote(literal.toString()));
					literal.setLength(0);
				}
				sb.append(c == '*' ? ".*" : ".");
			} else {
				literal.append(c);
			}
		}
		if (literal.length() > 0) {
			sb.append(Pattern.quote(literal.toString()));
		}
		return sb.toString();
	}
}
