/*
 * Guesses how delimited text is laid out, and reads delimited files whole. The separator is chosen
 * per line by counting commas against tabs; the quote char is guessed from the first sampled line
 * containing that separator, by counting fields whose first and last non-space chars are the same
 * quote. Both detection variants return {separator, quote, line-break kind}, with 0 meaning
 * undetected; the read methods parse every record through opencsv's CSVReader.
 */
package com.pelvavik.util;

import au.com.bytecode.opencsv.CSVReader;

import com.pelvavik.common.exception.IORuntimeException;
import com.pelvavik.common.logic.StringLineTokenizer;
import com.pelvavik.common.util.CharsetUtil;
import com.pelvavik.common.util.StringUtil;
import com.pelvavik.constant.GeneralConstants;
import com.pelvavik.logic.BufferedReaderEx;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CsvUtil {

	private static final char DEFAULT_SEPARATOR = ',';

	/**
	 * Counts commas and tabs over the entire text, not one line.
	 */
	public static char detectSeparater(String text) {

		return detectSeparater(text.toCharArray());
	}

	/**
	 * Examines up to 10 non-empty lines and stops at the first one containing the detected
	 * separator. On a normal return slot [2] stays 0, and [1] stays 0 when no quote is found;
	 * defaults are filled in only when an exception occurs.
	 */
	public static char[] detectSeparaterAndQuoteChar(String text) {
		char[] ret = new char[3];
		for (int i = 0;i < ret.length;i++) {
			ret[i] = 0;
		}

		// Never reassigned here, so the separator is detected afresh for each line.
		char s = 0;

		try {
			StringLineTokenizer tokenizer = new StringLineTokenizer(text, true);
			String line = null;

			int count = 0;
			while ((line = tokenizer.nextToken()) != null && count < 10) {
				// Empty lines are skipped without counting toward the limit; text ending in empty
				// lines returns what has been found so far.
				while (line.length() == 0) {
					line = tokenizer.nextToken();

					if (line == null) {
						return ret;
					}
				}

				char[] charArray = line.toCharArray();

				if (s == 0) {
					ret[0] = detectSeparater(charArray);
				} else {
					ret[0] = s;
				}



				// The 0 == ret[1] test always holds here, since every path that sets the quote
				// also leaves the loop.
				if (0 < ret[0] && 0 == ret[1] && StringUtil.contains(line, ret[0])) {

					int doudleQuoteCount = 0;
					int singleQuoteCount = 0;

					char sep = ret[0];

					// Per field, beforeFirst is the first non-space char and beforeLast the last
					// non-space char after it; a field counts as quoted when both are the same
					// quote char. For "a","b" this counts 1 at the separator and 1 after the loop,
					// giving '"'.
					boolean afterSep = true;

					char beforeFirst = ' ';
					char beforeLast = ' ';

					for (int i = 0;i < charArray.length;i++) {
						char c = charArray[i];

						if (c == sep) {

							// A separator at index 2 or lower does not count its preceding field,
							// so a leading "" field is ignored. A one-char field never counts
							// because beforeLast stays ' '.
							if (i > 2 && beforeFirst == beforeLast) {

								if (beforeFirst == '"') {
									doudleQuoteCount += 1;
								} else if (beforeFirst == '\'') {
									singleQuoteCount += 1;
								}
							}

							afterSep = true;
							beforeFirst = ' ';
							beforeLast = ' ';

						} else if (afterSep) {
							if (c != ' ' && beforeFirst == ' ') {
								beforeFirst = c;
								afterSep = false;
							}
						} else if (c != ' ') {
							beforeLast = c;
						}
					}

					// The last field has no trailing separator, so it is checked after the scan,
					// without the index limit.
					if (beforeFirst == beforeLast) {
						if (beforeFirst == '"') {
							doudleQuoteCount += 1;
						} else if (beforeFirst == '\'') {
							singleQuoteCount += 1;
						}
					}

					// Single quote wins only with a strictly higher count; a tie goes to double
					// quote, and zero for both leaves [1] as 0.
					if (doudleQuoteCount < singleQuoteCount) {
						ret[1] = '\'';
						break;
					}

					if (doudleQuoteCount > 0) {
						ret[1] = '"';
					}
					break;

				}
				count++;
			}

			return ret;

		} catch (Exception e) {
			if (0 == ret[0]) {
				ret[0] = ',';
			}
			if (0 == ret[1]) {
				ret[1] = '"';
			}
			if (0 == ret[2]) {
				ret[2] = GeneralConstants.LINE_SEPARATER_UNKNOWN;
			}
		}

		return ret;
	}

	/**
	 * Reads at most 5 non-empty lines in the given charset. A nonzero s fixes the separator, and
	 * ',' is used when no line could be read. [2] is the kind of the first line break
	 * (GeneralConstants.LINE_SEPARATER_*).
	 */
	public static char[] detectSeparaterAndQuoteChar(File file, String charsetName, char s) {

		char[] ret = new char[3];

		for (int i = 0;i < ret.length;i++) {
			ret[i] = 0;
		}

		// Declared outside the try so the finally block can close whichever streams were opened.
		FileInputStream is = null;
		InputStreamReader in = null;
		BufferedReaderEx reader = null;

		try {
			is = new FileInputStream(file);
			in = new InputStreamReader(is, CharsetUtil.convertSJIS(charsetName));
			reader = new BufferedReaderEx(in);

			String line = null;

			int count = 0;
			while ((line = reader.readLine()) != null && count < 5) {
				while (line.length() == 0) {
					line = reader.readLine();

					if (line == null) {
						break;
					}
				}

				// Reached when the file runs out while skipping empty lines.
				if (line == null) {
					break;
				}

				// Drops a leading byte-order mark so it does not count as the first field's
				// opening char. A line that held only the mark is skipped like an empty line.
				if (StringUtil.startsWithBom(line)) {
					line = line.substring(1);
					if (line.length() == 0) {
						continue;
					}
				}

				char[] charArray = line.toCharArray();

				if (s == 0) {
					ret[0] = detectSeparater(charArray);
				} else {
					ret[0] = s;
				}


				// Once a quote is set, later lines only re-detect the separator and the quote
				// analysis is skipped.
				if (0 < ret[0] && 0 == ret[1]) {

					if (StringUtil.contains(line, ret[0])) {

						int doudleQuoteCount = 0;
						int singleQuoteCount = 0;

						char sep = ret[0];

						boolean afterSep = true;

						char beforeFirst = ' ';
						char beforeLast = ' ';

						for (int i = 0;i < charArray.length;i++) {
							char c = charArray[i];

							if (c == sep) {

								if (i > 2 && beforeFirst == beforeLast) {

									if (beforeFirst == '"') {
										doudleQuoteCount += 1;
									} else if (beforeFirst == '\'') {
										singleQuoteCount += 1;
									}
								}

								afterSep = true;
								beforeFirst = ' ';
								beforeLast = ' ';

							} else if (afterSep) {
								if (c != ' ' && beforeFirst == ' ') {
									beforeFirst = c;
									afterSep = false;
								}
							} else if (c != ' ') {
								beforeLast = c;
							}
						}

						if (beforeFirst == beforeLast) {
							if (beforeFirst == '"') {
								doudleQuoteCount += 1;
							} else if (beforeFirst == '\'') {
								singleQuoteCount += 1;
							}
						}

						if (doudleQuoteCount < singleQuoteCount) {
							ret[1] = '\'';
							break;
						}

						if (doudleQuoteCount > 0) {
							ret[1] = '"';
						}
						break;
					} else {

						// A line without the separator, such as one wholly wrapped in double
						// quotes, fixes the quote when its first and last chars are the same
						// quote; the loop then continues.
						if (charArray[0] == charArray[charArray.length - 1]) {
							if (charArray[0] == '"') {
								ret[1] = '"';
							} else if (charArray[0] == '\'') {
								ret[1] = '\'';
							}
						}
					}
				}
				count++;
			}

			if (0 == ret[0]) {
				ret[0] = ',';
			}
			ret[2] = reader.getLineSeparator();

			return ret;

		} catch (Exception e) {
			// Any failure, such as a missing file, falls back to comma, double quote and the
			// unknown line-break kind for the slots still unset.
			e.printStackTrace();
			if (0 == ret[0]) {
				ret[0] = ',';
			}
			if (0 == ret[1]) {
				ret[1] = '"';
			}
			if (0 == ret[2]) {
				ret[2] = GeneralConstants.LINE_SEPARATER_UNKNOWN;
			}
		} finally {

			try {
				if (reader != null) {
					reader.close();
				}
				if (in != null) {
					in.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException ignore) {
				ignore.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * A tie with at least one of each picks tab, as for "a,b\tc"; a line with neither gives ','.
	 */
	private static final char detectSeparater(char[] charArray) {

		int tabCount = 0;
		int commaCount = 0;

		for (char c : charArray) {
			if (c == ',') {
				commaCount++;
			} else if (c == '\t') {
				tabCount++;
			}
		}

		if (tabCount == commaCount) {
			if (tabCount == 0) {
				return DEFAULT_SEPARATOR;
			}

			return '\t';
		} else if (tabCount > commaCount) {

			return '\t';
		} else if (tabCount < commaCount) {

			return ',';
		}

		return DEFAULT_SEPARATOR;
	}

	public static List<String[]> read(String path, String charset) {

		return read(path, charset, ',', '"', (char) 0);
	}


	/**
	 * Loads every record into memory, one String[] per record. Any failure while reading is
	 * rethrown wrapped in RuntimeException, and a failure while closing as IORuntimeException.
	 */
	public static List<String[]> read(String path, String charset, char separator, char quote, char escape) {

		CSVReader csvReader = null;
		InputStream input= null;
		InputStreamReader ireader = null;

		File file = new File(path);

		try {
			input = new FileInputStream(file);
			ireader = new InputStreamReader(input, charset);
			csvReader = new CSVReader(ireader, separator, quote, escape);
			List<String[]> ret = new ArrayList<String[]>();
			String[] dataArray;
			while ((dataArray = csvReader.readNext()) != null) {
				ret.add(dataArray);
			}

			return ret;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			try {
				if (csvReader != null) {
					csvReader.close();
				}
				if (input != null) {
					input.close();
				}
				if (ireader != null) {
					ireader.close();
				}
			} catch (IOException e) {
				throw new IORuntimeException(e);
			}
		}
	}
}
