/*
 * Reads CSV records from a character stream. parseRecord reads one character at a time through a
 * state machine. readNext skips empty lines if asked and returns only records numbered from offset
 * to end, and readAll collects what readNext returns. Record numbers count only records that were
 * not skipped as empty. hasLineSeparator becomes true once a quoted value has contained CR or LF.
 */
package com.pelvavik.common.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * CSV を1レコードずつ読みます。
 * 囲み文字の中では区切り文字と改行も値になります。囲み文字の中の囲み文字は、重ねるか
 * エスケープ文字を前に置いて表します。囲み文字・エスケープ文字に '\0' を指定すると「なし」です。
 * 先頭の BOM は読み飛ばします。
 */
public class ExCSVReader {

	private final BufferedReader reader;

	private final char separator;

	private final char quote;

	private final char escape;

	/** 最初に返すレコードの番号(0 始まり) */
	private final int offset;

	/** 最後に返すレコードの番号(0 始まり、この番号を含む) */
	private final int end;

	private final boolean ignoreLeadingWhitespace;

	private final boolean ignoreEmptyLines;

	/** 次に読むレコードの番号 */
	private int recordNo = 0;

	/**
	 * The BOM check happens only on the very first character read.
	 */
	private boolean first = true;

	private boolean hasLineSeparator = false;

	public ExCSVReader(Reader r, char separator, char quote, char escape) {
		this(r, separator, quote, escape, 0, Integer.MAX_VALUE, false, false);
	}

	public ExCSVReader(Reader r, char separator, char quote, char escape, int offset, int end,
			boolean ignoreLeadingWhitespace, boolean ignoreEmptyLines) {
		// peek needs mark and reset, so any other Reader is wrapped in a BufferedReader.
		this.reader = r instanceof BufferedReader ? (BufferedReader) r : new BufferedReader(r);
		this.separator = separator;
		this.quote = quote;
		this.escape = escape;
		this.offset = offset;
		this.end = end;
		this.ignoreLeadingWhitespace = ignoreLeadingWhitespace;
		this.ignoreEmptyLines = ignoreEmptyLines;
	}

	/**
	 * 次のレコードの値です。終わりなら null です。
	 */
	public String[] readNext() throws IOException {
		// With offset 2 and end 3, records 0 and 1 are read and dropped, 2 and 3 are returned, and
		// the next call returns null without reading further.
		while (recordNo <= end) {
			String[] record = parseRecord();
			if (record == null) {
				return null;
			}
			// An empty line parses as one empty field and is skipped without using up a record
			// number. A line "," gives two empty fields and is kept.
			if (ignoreEmptyLines && record.length == 1 && record[0].isEmpty()) {
				continue;
			}
			if (recordNo++ >= offset) {
				return record;
			}
		}
		return null;
	}

	public List<String[]> readAll() throws IOException {
		List<String[]> ret = new ArrayList<String[]>();
		String[] record;
		while ((record = readNext()) != null) {
			ret.add(record);
		}
		return ret;
	}

	public void close() throws IOException {
		reader.close();
	}

	/**
	 * 読んだ値のどれかに改行が含まれていたなら true です。
	 */
	public boolean hasLineSeparator() {
		return hasLineSeparator;
	}

	private int read() throws IOException {
		int c = reader.read();
		if (first) {
			first = false;
			// Only a U+FEFF at the very start is dropped. A U+FEFF anywhere later stays in the
			// data.
			if (c == '\uFEFF') {
				c = reader.read();
			}
		}
		return c;
	}

	private int peek() throws IOException {
		// mark(1) with reset looks one character ahead without consuming it.
		reader.mark(1);
		int c = reader.read();
		reader.reset();
		return c;
	}

	private String[] parseRecord() throws IOException {
		int c = read();
		// At end of input a new record yields null, so input "a\n" gives one record ["a"] and no
		// trailing empty record.
		if (c == -1) {
			return null;
		}
		List<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean inQuote = false;
		boolean fieldStart = true;
		while (true) {
			if (c == -1) {
				break;
			}
			if (inQuote) {
				// The escape counts only when it is set and differs from the quote. For quote "
				// and escape \, the text \" gives a literal ". A backslash before any other
				// character is kept, along with that character.
				if (c == escape && escape != '\0' && escape != quote) {
					int next = peek();
					if (next == quote || next == escape) {
						field.append((char) read());
					} else {
						field.append((char) c);
					}
				} else if (c == quote) {
					// A doubled quote gives one literal quote, and a single quote ends the quoted
					// part. Text after that is added as it is, so "ab"cd gives abcd.
					if (peek() == quote) {
						field.append((char) read());
					} else {
						inQuote = false;
					}
				} else {
					// Line breaks inside quotes stay in the value and are recorded for
					// hasLineSeparator.
					if (c == '\r' || c == '\n') {
						hasLineSeparator = true;
					}
					field.append((char) c);
				}
			} else if (c == separator) {
				fields.add(field.toString());
				field.setLength(0);
				fieldStart = true;
				// A separator right before end of input or a line break leaves an empty last
				// field, so "a," gives ["a", ""].
				c = read();
				continue;
			} else if (c == '\r' || c == '\n') {
				// CR LF is consumed as one line break, so it does not produce an extra empty
				// record.
				if (c == '\r' && peek() == '\n') {
					read();
				}
				break;
			} else if (fieldStart && ignoreLeadingWhitespace && Character.isWhitespace(c)) {
				// 囲み文字の前の空白は読み飛ばす
			} else if (fieldStart && c == quote && quote != '\0') {
				// A quote opens quoting only at the start of a field, after any skipped
				// whitespace. Inside unquoted text it is a literal character.
				inQuote = true;
				fieldStart = false;
			} else {
				field.append((char) c);
				fieldStart = false;
			}
			c = read();
		}
		// The last field is always added, which is why an empty line returns one empty field.
		fields.add(field.toString());
		return fields.toArray(new String[fields.size()]);
	}
}
