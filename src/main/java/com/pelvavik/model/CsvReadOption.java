package com.pelvavik.model;

/**
 * ファイルを読むときのオプション。行番号は 1 始まりで、0 は指定なし。
 */
public class CsvReadOption {

	/** 先頭の空白を除く */
	private boolean ignoreLeadingWhitespaces;
	/** 末尾の空白を除く */
	private boolean ignoreTrailingWhitespaces;
	/** 空行を読み飛ばす */
	private boolean ignoreEmptyLines;
	/** 行を指定して読む */
	private boolean readSpecifiedLine;
	/** 開始行 */
	private int startLine;
	/** 終了行 */
	private int endLine;

	public boolean isIgnoreLeadingWhitespaces() {
		return ignoreLeadingWhitespaces;
	}

	public void setIgnoreLeadingWhitespaces(boolean ignoreLeadingWhitespaces) {
		this.ignoreLeadingWhitespaces = ignoreLeadingWhitespaces;
	}

	public boolean isIgnoreTrailingWhitespaces() {
		return ignoreTrailingWhitespaces;
	}

	public void setIgnoreTrailingWhitespaces(boolean ignoreTrailingWhitespaces) {
		this.ignoreTrailingWhitespaces = ignoreTrailingWhitespaces;
	}

	public boolean isIgnoreEmptyLines() {
		return ignoreEmptyLines;
	}

	public void setIgnoreEmptyLines(boolean ignoreEmptyLines) {
		this.ignoreEmptyLines = ignoreEmptyLines;
	}

	public boolean isReadSpecifiedLine() {
		return readSpecifiedLine;
	}

	public void setReadSpecifiedLine(boolean readSpecifiedLine) {
		this.readSpecifiedLine = readSpecifiedLine;
	}

	/**
	 * Returns 0 on a new instance, which the class rule treats as not specified.
	 */
	public int getStartLine() {
		return startLine;
	}

	public void setStartLine(int startLine) {
		this.startLine = startLine;
	}

	public int getEndLine() {
		return endLine;
	}

	public void setEndLine(int endLine) {
		this.endLine = endLine;
	}
}
