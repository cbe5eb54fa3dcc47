package com.pelvavik.util;

import com.pelvavik.model.CsvMeta;
import com.pelvavik.model.CsvQuoteMacro;

import java.util.List;

/**
 * Builds one line at a time: addValue for each field, then create. r counts created lines from 0
 * and c counts the values of the line from 1; both are passed to the quote macro.
 */
public class CsvLineCreator {

	private String lineSeparator;
	private char separator = ',';
	private char quote = '"';
	private char escape = 0;
	private boolean quoteAll = false;
	private boolean quoteIfNecessary = false;
	private String quoteMacro;
	private int r = 0;
	private int c = 1;

	private StringBuilder buff;

	public CsvLineCreator(CsvMeta csvMeta) {
		this(csvMeta.getLineSeparator(), csvMeta.getSeparator(), csvMeta.getQuote(), csvMeta.getEscape(), csvMeta.getQuoteType(), csvMeta.getQuoteMacro());
	}

	public CsvLineCreator(String lineSeparator, char separator, char quote, char escape, int quotePolicy, String quoteMacro) {
		this.lineSeparator = lineSeparator;
		this.separator = separator;
		this.quote = quote;
		this.escape = escape;

		// Policy 0 quotes every value, 1 quotes only when needed and 2 defers to the macro. A
		// quote char of 0 turns off every policy.
		this.quoteAll = quotePolicy == CsvMeta.QUOTE_ALL && quote != 0;
		this.quoteIfNecessary = quotePolicy == CsvMeta.QUOTE_IF_NECESSARY && quote != 0;
		this.quoteMacro = quotePolicy == CsvMeta.QUOTE_BY_MACRO && quote != 0 ? quoteMacro : null;
	}

	public void addValue(String val) {
		// The first value of a line gets no leading separator.
		if (buff == null) {
			buff = new StringBuilder(32);
		} else {
			buff.append(separator);
		}

		boolean doQuote = quoteAll;
		if (quoteMacro != null) {
			doQuote = CsvQuoteMacro.getInstance().doQuote(quoteMacro, val, r, c);
		}

		if (doQuote) {
			buff.append(quote);
		}
		buff.append(C001TextUtil.escape(val, separator, quote, escape, quoteIfNecessary));
		if (doQuote) {
			buff.append(quote);
		}

		c++;
	}

	public void addAllValue(List<String> list) {
		for (String val : list) {
			addValue(val);
		}
	}

	/**
	 * Appends the line separator and clears the buffer for the next line. Calling this before any
	 * addValue throws NullPointerException.
	 */
	public String create() {
		String ret = buff.append(lineSeparator).toString();
		buff = null;
		r++;
		c = 1;

		return ret;
	}

}
