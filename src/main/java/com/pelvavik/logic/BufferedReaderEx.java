/*
 * Reads lines ending in LF, CRLF or a lone CR, and remembers which of these the first terminator
 * was. readLine consumes input one character at a time, and setLineSeparator keeps only the first
 * kind it is given.
 */
package com.pelvavik.logic;

import com.pelvavik.constant.GeneralConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * 最初に読んだ改行の種類を覚える BufferedReader です。
 */
public class BufferedReaderEx extends BufferedReader {

	private char lineSeparator = GeneralConstants.LINE_SEPARATER_UNKNOWN;

	public BufferedReaderEx(Reader in) {
		super(in);
	}

	/**
	 * 改行を含まない1行を返します。ファイルの終わりでは null です。
	 */
	@Override
	public String readLine() throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = read()) != -1) {
			if (c == '\n') {
				setLineSeparator(GeneralConstants.LINE_SEPARATER_LF);
				return sb.toString();
			}
			if (c == '\r') {
				// mark/reset peeks one character: "\r\n" is consumed as a single CRLF, while "\rX"
				// pushes X back so it starts the next line.
				mark(1);
				if (read() == '\n') {
					setLineSeparator(GeneralConstants.LINE_SEPARATER_CRLF);
				} else {
					reset();
					setLineSeparator(GeneralConstants.LINE_SEPARATER_CR);
				}
				return sb.toString();
			}
			sb.append((char) c);
		}
		// Leftover text at end of input is returned as a last line; a trailing terminator yields
		// no extra empty line, because an empty remainder gives null.
		return sb.length() == 0 ? null : sb.toString();
	}

	private void setLineSeparator(char kind) {
		if (lineSeparator == GeneralConstants.LINE_SEPARATER_UNKNOWN) {
			lineSeparator = kind;
		}
	}

	/**
	 * 最初の改行の種類です(GeneralConstants.LINE_SEPARATER_*)。改行がなければ UNKNOWN です。
	 */
	public char getLineSeparator() {
		return lineSeparator;
	}
}
