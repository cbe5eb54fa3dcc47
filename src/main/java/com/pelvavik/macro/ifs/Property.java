/*
 * Plain CSV format settings read by Document.open, Document.newTab and IDataTable.setProperty;
 * defaults are comma, double quote, no escape, no BOM, CRLF and quotePolicy QUOTE_ALL.
 */
package com.pelvavik.macro.ifs;

public class Property {

	public String charset;

	public char separator = ',';

	public char quote = '"';

	public char escape = '\0';

	public boolean hasUtf8bom = false;

	public String lineSeparator = "\r\n";

	public int quotePolicy = 0;
	public static final char NULL_CHARACTER = '\0';
	public static final String CR = "\r";
	public static final String CR_LF = "\r\n";
	public static final String LF = "\n";
	public static final int QUOTE_NONE = -1;
	public static final int QUOTE_ALL = 0;
    public static final int QUOTE_IF_NECESSARY = 1;


}
