/*
 * Returns the lines of a string one at a time, moving pos past each line break. When the text ends
 * with a line break, the flag decides whether one more empty line is returned.
 */
package com.pelvavik.common.logic;

/**
 * 文字列を1行ずつ取り出します。改行は CR+LF、CR、LF のどれでもよく、返す行には含みません。
 */
public class StringLineTokenizer {

	private final String text;

	private final boolean returnLastEmptyLine;

	private int pos = 0;

	/**
	 * @param returnLastEmptyLine 末尾が改行のとき、その後ろの空行も返すなら true
	 */
	public StringLineTokenizer(String text, boolean returnLastEmptyLine) {
		this.text = text;
		this.returnLastEmptyLine = returnLastEmptyLine;
	}

	/**
	 * 次の行です。終わりなら null です。
	 */
	public String nextToken() {
		// pos beyond the end means the last piece was already returned. With "a\n", the false flag
		// gives "a" then null, and the true flag gives "a", "", then null.
		if (pos > text.length() || (pos == text.length() && !returnLastEmptyLine)) {
			return null;
		}
		int start = pos;
		while (pos < text.length()) {
			char c = text.charAt(pos);
			if (c == '\r' || c == '\n') {
				String line = text.substring(start, pos);
				// CR LF advances by 2, while a lone CR or LF advances by 1.
				pos += (c == '\r' && pos + 1 < text.length() && text.charAt(pos + 1) == '\n') ? 2 : 1;
				return line;
			}
			pos++;
		}
		// Moving pos past the end marks the tail as returned. "" with the flag set gives one ""
		// and then null.
		pos++;
		return text.substring(start);
	}
}
