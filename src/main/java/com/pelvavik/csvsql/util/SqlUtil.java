/*
 * SQL text helpers that work on a masked copy of the statement, so quotes, semicolons and keywords
 * inside literals, quoted names and comments are not read as syntax.
 */
package com.pelvavik.csvsql.util;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class SqlUtil {

	/**
	 * SELECT 文が1つだけか。前のコメント・括弧と最後の ; は許す
	 */
	public static boolean isSelect(String sql) {
		// Comments become spaces and are trimmed away. For example, "(SELECT 1);" loses its final
		// ; and its leading parenthesis and passes. "SELECT 1; SELECT 2" fails.
		String s = mask(sql).trim();
		if (s.endsWith(";")) {
			s = s.substring(0, s.length() - 1);
		}
		// 2つ目の文があれば不可
		if (s.indexOf(';') >= 0) {
			return false;
		}
		s = StringUtils.stripStart(s, "( \t\r\n");
		// The character after SELECT must not be an identifier character, so a word such as
		// SELECTED is rejected.
		return StringUtils.startsWithIgnoreCase(s, "SELECT")
				&& (s.length() == 6 || !Character.isJavaIdentifierPart(s.charAt(6)));
	}

	/**
	 * コメントを空白に、'…' と "…" の中身を '_' に置き換える(長さと位置は同じ)
	 */
	public static String mask(String sql) {
		char[] c = sql.toCharArray();
		int n = c.length;
		int i = 0;
		while (i < n) {
			char ch = c[i];
			if (ch == '\'' || ch == '"') {
				int j = i + 1;
				while (j < n) {
					if (c[j] == ch) {
						// 重ねた囲み文字は中身
						if (j + 1 < n && c[j + 1] == ch) {
							c[j++] = '_';
							c[j++] = '_';
							continue;
						}
						break;
					}
					c[j++] = '_';
				}
				// An unterminated literal is masked to the end. j reaches n, so i goes past n and
				// the loop ends.
				i = j + 1;
			} else if (ch == '-' && i + 1 < n && c[i + 1] == '-') {
				while (i < n && c[i] != '\n' && c[i] != '\r') {
					c[i++] = ' ';
				}
			} else if (ch == '/' && i + 1 < n && c[i + 1] == '*') {
				int end = sql.indexOf("*/", i + 2);
				// An unterminated block comment is blanked to the end of the text.
				end = end < 0 ? n : end + 2;
				while (i < end) {
					c[i++] = ' ';
				}
			} else {
				i++;
			}
		}
		return new String(c);
	}

	/**
	 * 列名を重ならないようにする。空の名前は列番号(1始まり)、重なる名前は "名前_2" など
	 */
	public static String[] toUniqueNames(String[] names) {
		String[] ret = new String[names.length];
		Set<String> used = new HashSet<String>();
		for (int i = 0; i < names.length; i++) {
			// A null or empty name becomes its 1-based position. For example, ["a","","a"] gives
			// a, 2, a_2.
			String name = StringUtils.isEmpty(names[i]) ? String.valueOf(i + 1) : names[i];
			String unique = name;
			for (int k = 2; used.contains(unique); k++) {
				unique = name + '_' + k;
			}
			used.add(unique);
			ret[i] = unique;
		}
		return ret;
	}
}
