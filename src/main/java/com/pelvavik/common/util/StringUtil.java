/*
 * Null-tolerant string helpers. Many delegate to Commons Lang StringUtils. The rest return null,
 * false or zero for null input instead of throwing.
 */
package com.pelvavik.common.util;

import org.apache.commons.lang3.StringUtils;

public class StringUtil {

	private StringUtil() {
	}

	public static boolean isEmpty(String s) {
		return StringUtils.isEmpty(s);
	}

	public static boolean isNotEmpty(String s) {
		return StringUtils.isNotEmpty(s);
	}

	public static boolean isBlank(String s) {
		return StringUtils.isBlank(s);
	}

	public static boolean isNotBlank(String s) {
		return StringUtils.isNotBlank(s);
	}

	/**
	 * CR+LF、CR、LF のどの改行も sep に置き換えます。空文字を渡すと改行を取り除きます。
	 */
	public static String convertLineSeparater(String s, String sep) {
		if (s == null) {
			return null;
		}
		// CR+LF is tried first so a Windows line end becomes one sep, not two. quoteReplacement
		// keeps any $ or \ in sep literal. For example, "a\r\nb\nc" with sep "," gives "a,b,c".
		return s.replaceAll("\r\n|\r|\n", java.util.regex.Matcher.quoteReplacement(sep));
	}

	public static String convertLineSeparater(String s, char sep) {
		return convertLineSeparater(s, String.valueOf(sep));
	}

	/**
	 * delim で区切った n 番目(0 始まり)の文字列を返します。なければ null です。
	 */
	public static String getNthText(String s, char delim, int n) {
		if (s == null) {
			return null;
		}
		// splitPreserveAllTokens keeps empty fields. So "a,,b" with n=1 returns "", not "b".
		String[] parts = StringUtils.splitPreserveAllTokens(s, delim);
		return n < parts.length ? parts[n] : null;
	}

	public static boolean contains(String s, char c) {
		return s != null && s.indexOf(c) >= 0;
	}

	public static boolean startsWithBom(String s) {
		return s != null && s.length() > 0 && s.charAt(0) == '\uFEFF';
	}

	public static boolean endsWithIgnoreCase(String s, String suffix) {
		return StringUtils.endsWithIgnoreCase(s, suffix);
	}

	/**
	 * int に変換できる整数の文字列なら true を返します。
	 */
	public static boolean isNumber(String s) {
		if (isEmpty(s)) {
			return false;
		}
		try {
			// A leading sign is accepted. Decimals, surrounding spaces and values outside the int
			// range give false.
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * c の出現数を数えます。max に達したらそこで止めます。
	 */
	public static int count(String s, char c, int max) {
		int ret = 0;
		if (s == null) {
			return ret;
		}
		// The ret < max test ends the scan early. With max of zero or less the loop never runs and
		// 0 is returned.
		for (int i = 0; i < s.length() && ret < max; i++) {
			if (s.charAt(i) == c) {
				ret++;
			}
		}
		return ret;
	}

	/**
	 * 区切り文字でつながった語をキャメルケースにします。"caret-forward" は "caretForward" です。
	 */
	public static String camelize(String s, String sep) {
		if (isEmpty(s)) {
			return s;
		}
		// Each part is lowercased and every part after the first is capitalized. For example,
		// "CARET-FORWARD" with "-" gives "caret" and "forward", then "caretForward".
		String[] parts = StringUtils.splitByWholeSeparator(s, sep);
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			String p = part.toLowerCase();
			sb.append(sb.length() == 0 ? p : StringUtils.capitalize(p));
		}
		return sb.toString();
	}

	public static String decapitalize(String s) {
		return StringUtils.uncapitalize(s);
	}

	public static String capitalize(String s) {
		return StringUtils.capitalize(s);
	}

	public static String trimLeadingWhitespace(String s) {
		if (s == null) {
			return null;
		}
		int i = 0;
		// Whitespace here means whatever Character.isWhitespace accepts; the trailing version
		// below uses the same test.
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
		return s.substring(i);
	}

	public static String trimTrailingWhitespace(String s) {
		if (s == null) {
			return null;
		}
		int i = s.length();
		while (i > 0 && Character.isWhitespace(s.charAt(i - 1))) {
			i--;
		}
		return s.substring(0, i);
	}

	/**
	 * 1行に1つずつ並べた文字列にします。
	 */
	public static String toString(String[] args) {
		// A null element is written as the text "null" by String.join.
		return String.join("\n", args);
	}
}
