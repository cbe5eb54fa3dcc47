/*
 * Binds a CSV file to its CsvMeta and optional CsvReadOption, and reads a range of rows into a
 * TynList. setFile records a copy of the meta in CsvMetaContainer and the path in
 * RecentlyUsedFiles whenever a non-null file is set, including from the constructor. readFile
 * opens the file with the meta's charset, separator, quote and escape, and applies the offset and
 * limit arguments or, when they are negative, the line range from the read options. With no file
 * it returns an empty grid sized from FileConf.
 */
package com.pelvavik.model;

import com.pelvavik.common.fw.collection.MjList;
import com.pelvavik.common.io.ExCSVReader;
import com.pelvavik.common.util.CharsetUtil;
import com.pelvavik.common.util.StringUtil;
import com.pelvavik.config.FileConf;
import com.pelvavik.data.TynList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CsvModel {
	/** CSVファイルのフォーマット情報 */
	private final CsvMeta csvMeta;
	/** CSVファイルとみなす対象 */
	private File file;
	/** 読み取り専用か */
	private boolean readOnly;

	/**
	 * 読み出し設定
	 */
	private CsvReadOption readOption;

	public CsvModel(File file, final CsvMeta csvMeta) {
		this(file, csvMeta, null);
	}

	/**
	 * csvMeta is required and fixed for the model's life; file and readOption may be null.
	 */
	public CsvModel(File file, final CsvMeta csvMeta, CsvReadOption readOption) {
		super();
		this.readOnly = false;
		if (csvMeta == null) {
			throw new NullPointerException();
		}
		this.csvMeta = csvMeta;
		this.readOption = readOption;
		setFile(file);
	}

	/**
	 * @return the file
	 */
	public File getFile() {
		return file;
	}

	/**
	 * @param file
	 *            the file to set
	 */
	public void setFile(File file) {
		this.file = file;
		if (file != null) {
			// A copy is stored, so later changes to this model's meta do not change the cached
			// entry.
			CsvMetaContainer.getInstance().put(file, csvMeta.copy());
			RecentlyUsedFiles.put(file);
		}
	}

	public TynList readFile(int offset, int limit) throws IOException {
		if (file == null) {
			// Without a file the offset and limit are ignored, and the result is initRow rows each
			// sized to initColumn.
			int row = FileConf.getInstance().getInitRow();
			int col = FileConf.getInstance().getInitColumn();
			TynList ret = new TynList();
			for (int i = 0; i < row; i++) {
				MjList<String> line = new MjList<String>();
				line.setSize(col);
				ret.add(line);
			}
			return ret;
		}

		// A negative offset means use the options; startLine is 1-based, so startLine 5 gives
		// offset 4.
		if (offset < 0) {
			if (readOption != null && readOption.isReadSpecifiedLine() && readOption.getStartLine() > 0) {
				offset = readOption.getStartLine() - 1;
			} else {
				offset = 0;
			}
		}

		// end is an inclusive 0-based row index: offset 10 with limit 100 gives end 109, and a
		// negative limit uses endLine - 1 or no bound; when limit is not negative, endLine is
		// ignored.
		int end = Integer.MAX_VALUE;
		if (limit < 0) {
			if (readOption != null && readOption.isReadSpecifiedLine() && readOption.getEndLine() > 0) {
				end = readOption.getEndLine() - 1;
			} else {
				end = Integer.MAX_VALUE;
			}
		} else {
			end = offset + limit - 1;
		}

		boolean ignoreLeadingWhitespaces = readOption != null && readOption.isIgnoreLeadingWhitespaces();
		boolean ignoreTrailingWhitespaces = readOption != null && readOption.isIgnoreTrailingWhitespaces();
		boolean ignoreEmptyLines = readOption != null && readOption.isIgnoreEmptyLines();

		ExCSVReader csvReader = null;
		InputStream input = null;
		InputStreamReader ireader = null;

		try {
			input = new FileInputStream(file);
			// The charset name passes through CharsetUtil.convertSJIS before the reader is built.
			ireader = new InputStreamReader(input, CharsetUtil.convertSJIS(csvMeta.getCharset()));
			// The reader gets the row range and the leading-space and empty-line flags; the
			// trailing-space flag is not passed and is applied to each field in the loop below.
			csvReader = new ExCSVReader(ireader, csvMeta.getSeparator(), csvMeta.getQuote(), csvMeta.getEscape(),
					offset, end, ignoreLeadingWhitespaces, ignoreEmptyLines);

			TynList ret = new TynList();
			String[] dataArray;
			int maxCol = 0;
			while ((dataArray = csvReader.readNext()) != null) {
				if (ignoreLeadingWhitespaces) {
					for (int i = 0; i < dataArray.length; i++) {
						dataArray[i] = StringUtil.trimLeadingWhitespace(dataArray[i]);
					}
				}
				if (ignoreTrailingWhitespaces) {
					for (int i = 0; i < dataArray.length; i++) {
						dataArray[i] = StringUtil.trimTrailingWhitespace(dataArray[i]);
					}
				}
				ret.add(dataArray);

				// Rows may have different lengths; the widest row sets the column count for the
				// whole list.
				if (maxCol < dataArray.length) {
					maxCol = dataArray.length;
				}
			}

			// Only when the flag is currently false, it is set to csvReader.hasLineSeparator(); a
			// true flag is never reset here.
			if (!csvMeta.getCanInputLineSeparator()) {
				csvMeta.setCanInputLineSeparator(csvReader.hasLineSeparator());
			}

			ret.setColSize(maxCol);
			return ret;
		} catch (Exception e) {
			// Any failure while opening or reading, including IOException, comes out as a
			// RuntimeException; an IOException from close in the finally block still propagates as
			// declared.
			throw new RuntimeException(e);
		} finally {
			if (csvReader != null) {
				csvReader.close();
			}
			if (ireader != null) {
				ireader.close();
			}
			if (input != null) {
				input.close();
			}
		}
	}

	public CsvMeta getCsvMeta() {
		return csvMeta;
	}

	/**
	 * @return the readOption
	 */
	public CsvReadOption getReadOption() {
		return readOption;
	}

	/**
	 * @param readOption the readOption to set
	 */
	public void setReadOption(CsvReadOption readOption) {
		this.readOption = readOption;
	}

	/**
	 * @return the readOnly
	 */
	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * @param readOnly the readOnly to set
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
}
