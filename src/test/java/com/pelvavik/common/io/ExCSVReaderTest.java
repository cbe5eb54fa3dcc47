/*
 * Checks ExCSVReader parsing. Its constructor takes the source, the separator, the quote and the
 * escape character, where '\0' switches quoting or escaping off. Quoted fields, a leading BOM,
 * escapes, a row range and empty lines are covered.
 */
package com.pelvavik.common.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.List;

import org.junit.jupiter.api.Test;

class ExCSVReaderTest {

	@Test
	void quotedFieldsKeepSeparatorsAndLineBreaks() throws Exception {
		// Inside quotes, the comma and the CRLF are kept and a doubled quote reads as one quote.
		// ",," gives an empty field, and because the text ends with a line break, hasLineSeparator
		// is true.
		ExCSVReader r = new ExCSVReader(new StringReader("a,\"b,c\",\"x\r\ny\"\r\n\"q\"\"q\",,z\n"), ',', '"', '\0');
		assertArrayEquals(new String[] {"a", "b,c", "x\r\ny"}, r.readNext());
		assertArrayEquals(new String[] {"q\"q", "", "z"}, r.readNext());
		assertNull(r.readNext());
		assertTrue(r.hasLineSeparator());
	}

	@Test
	void escapeCharBomAndNoQuote() throws Exception {
		// The BOM is dropped and a backslash before a quote escapes it, while outside quotes "c\d"
		// keeps its backslash. No line break ends the text, so hasLineSeparator is false.
		ExCSVReader r = new ExCSVReader(new StringReader("\uFEFF\"a\\\"b\",c\\d"), ',', '"', '\\');
		assertArrayEquals(new String[] {"a\"b", "c\\d"}, r.readNext());
		assertFalse(r.hasLineSeparator());

		// With the quote set to '\0', quotes are kept as literal characters and tab is the
		// separator.
		r = new ExCSVReader(new StringReader("\"a\"\t'b'\n"), '\t', '\0', '\0');
		assertArrayEquals(new String[] {"\"a\"", "'b'"}, r.readNext());
	}

	@Test
	void rangeAndEmptyLines() throws Exception {
		String text = "1\n\n2\n3\n4\n";
		// With the extra arguments 1, 2, false, true, the lines "1", "", "2", "3", "4" give
		// exactly the rows "2" and "3". Without them, the empty second line reads as one empty
		// field.
		List<String[]> all = new ExCSVReader(new StringReader(text), ',', '"', '\0', 1, 2, false, true).readAll();
		assertEquals(2, all.size());
		assertArrayEquals(new String[] {"2"}, all.get(0));
		assertArrayEquals(new String[] {"3"}, all.get(1));
		assertArrayEquals(new String[] {""}, new ExCSVReader(new StringReader(text), ',', '"', '\0').readAll().get(1));
	}
}
