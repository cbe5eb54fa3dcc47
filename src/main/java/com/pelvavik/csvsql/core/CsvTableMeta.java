/*
 * Serializable holder of the settings for reading a CSV file as a table. The fields start at
 * UTF-8, comma, double quote, escape char 0 and no header row. The setters store values without
 * any checks.
 */
package com.pelvavik.csvsql.core;

import com.pelvavik.common.fw.collection.MjList;

import java.io.Serializable;

/**
 * CSV をテーブルとして読むための設定(文字コード、区切り文字、囲み文字、エスケープ文字、1行目ヘッダ、列名)
 */
public class CsvTableMeta implements Serializable {

	/**
	 * Fixed so that instances serialized with this value can still be read back after the class
	 * changes compatibly.
	 */
	private static final long serialVersionUID = 5083316471850318466L;

	/** 文字コード */
	protected String charset = "UTF-8";
	/** 区切り文字 */
	protected char separator = ',';
	/** 囲み文字 */
	protected char quote = '"';
	/** エスケープ文字(0 は囲み文字を重ねる) */
	protected char escape = '\0';
	/** 1行目を列名にするか */
	protected boolean firstLineAsHeader = false;
	/** 列名 */
	protected MjList<String> columnNames;

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public char getSeparator() {
		return separator;
	}

	public void setSeparator(char separator) {
		this.separator = separator;
	}

	public char getQuote() {
		return quote;
	}

	public void setQuote(char quote) {
		this.quote = quote;
	}

	public char getEscape() {
		return escape;
	}

	public void setEscape(char escape) {
		this.escape = escape;
	}

	public boolean isFirstLineHeader() {
		return firstLineAsHeader;
	}

	public void setFirstLineAsHeader(boolean firstLineAsHeader) {
		this.firstLineAsHeader = firstLineAsHeader;
	}

	public MjList<String> getColumnNames() {
		return columnNames;
	}

	public void setColumnNames(MjList<String> columnNames) {
		// Keeps the given list itself, so later changes made through the caller's reference show
		// up here.
		this.columnNames = columnNames;
	}
}
