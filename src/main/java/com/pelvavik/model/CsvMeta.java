/*
 * Holds the format settings for one CSV file: charset, separator, quote, escape, quote policy, BOM
 * output, line separator and first-line header flag, on top of the fields inherited from
 * CsvTableMeta. New instances always start as a copy of the DefaultCsvMeta default;
 * getInstanceWithAutoSetting and autoDetect then overwrite parts of it with values detected from a
 * file. Some setters keep related fields consistent: a non-UTF-8 charset clears the BOM flag, and
 * a zero quote disables line-separator input. copy() is the usual way to hand settings around, and
 * memorizeHeaderFlg/restoreHeaderFlg save and restore the header flag as a pair.
 */
package com.pelvavik.model;

import com.pelvavik.common.fw.collection.MjList;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.common.util.CharsetUtil;
import com.pelvavik.constant.GeneralConstants;
import com.pelvavik.constant.SystemConstants;
import com.pelvavik.csvsql.core.CsvTableMeta;
import com.pelvavik.util.C001Util;
import com.pelvavik.util.CsvUtil;

import java.io.File;

public class CsvMeta extends CsvTableMeta implements Cloneable {
	private static final long serialVersionUID = -1194861684988334748L;
	/** 全てクォートする場合 */
	public static final int QUOTE_ALL = 0;
	/** 必要な場合のみクォートする場合 */
	public static final int QUOTE_IF_NECESSARY = 1;
	/** クォートマクロを使う場合 */
	public static final int QUOTE_BY_MACRO = 2;

	/** クォート方針 */
	private int quoteType = QUOTE_ALL;
	
	/** BOM方針 */
	private boolean utf8bomPolicy = false;
	/** 行区切り文字入力可否 */
	private boolean canInputLineSeparator = true;
	/** 行区切り文字 - CR / LF / CRLF */
	private String lineSeparator = SystemConstants.DEFAULT_LINE_SEPARATOR;
	/** 1行目ヘッダフラグの退避用 */
	private boolean headerTmp;
	/** クォートマクロ */
	private transient String quoteMacro;

	@Override
	public String getCharset() {
		return charset;
	}

	@Override
	public void setCharset(String charset) {
		this.charset = charset;
		// The BOM flag is cleared unless the new charset is the auto-judge label or UTF-8, so
		// setting "Shift_JIS" after a UTF-8 file with BOM turns utf8bomPolicy to false.
		if (!AppProperties.get("label.words.autoJudge").equals(charset)
				&& !CharsetUtil.equals(charset, "UTF-8")) {
			setUtf8bomPolicy(false);
		}
	}

	@Override
	public char getSeparator() {
		return separator;
	}

	@Override
	public void setSeparator(final char separator) {
		this.separator = separator;
	}

	@Override
	public char getQuote() {
		return quote;
	}

	@Override
	public void setQuote(final char quote) {
		this.quote = quote;
		// A quote of 0 means no quoting, so embedded line separators are switched off; nothing
		// here turns them back on, but CsvModel.readFile may do so after a read.
		if (quote == 0) {
			setCanInputLineSeparator(false);
		}
	}

	@Override
	public char getEscape() {
		return escape;
	}

	@Override
	public void setEscape(final char escape) {
		this.escape = escape;
	}

	/**
	 * UTF8BOMを出力するか
	 * @return 出力する場合はtrue
	 */
	public boolean getUtf8bomPolicy() {
		return utf8bomPolicy;
	}

	public void setUtf8bomPolicy(boolean utf8bomPolicy) {
		this.utf8bomPolicy = utf8bomPolicy;
	}

	public String getLineSeparator() {
		return lineSeparator;
	}

	public void setLineSeparator(String lineSeparator) {
		this.lineSeparator = lineSeparator;
	}

	/**
	 * 新規のCsvMetaの取得
	 * <p>
	 * ファイルの情報から自動判定して新規に生成します。
	 * @param file 設定情報の判定元となるファイル。nullの場合はgetInstanceWithDefaultSetting()の結果を返す
	 * @return CsvMetaオブジェクト
	 */
	public static CsvMeta getInstanceWithAutoSetting(File file) {
		if (file == null) {
			return getInstanceWithDefaultSetting();
		}
		// Starts from the app default, so escape, quote type and header flag keep their default
		// values because nothing below detects them.
		final CsvMeta csvMeta = DefaultCsvMeta.getInitialCsvMeta();

		CharsetUtil.CharsetInfo charsetInfo = CharsetUtil.detect(file);
		String charset = charsetInfo.charset;
		csvMeta.setCharset(charset);
		// The BOM flag is set after setCharset because setCharset may already have cleared it; the
		// detected hasBom value is the one that sticks.
		if (charsetInfo.hasBom) {
			csvMeta.setUtf8bomPolicy(true);
		} else {
			csvMeta.setUtf8bomPolicy(false);
		}

		// NULL_CHARACTER as the hint leaves the separator open; the result holds the separator at
		// index 0, the quote at index 1 and a line-separator code at index 2.
		char[] detected = CsvUtil.detectSeparaterAndQuoteChar(file, charset, GeneralConstants.NULL_CHARACTER);
		csvMeta.setSeparator(detected[0]);
		// A detected quote of 0 also turns off canInputLineSeparator through setQuote.
		csvMeta.setQuote(detected[1]);
		String lineSeparator;
		// Maps the detected code to the literal separator; any code not listed falls back to
		// SystemConstants.DEFAULT_LINE_SEPARATOR.
		switch (detected[2]) {
		case GeneralConstants.LINE_SEPARATER_CRLF:
			lineSeparator = "\r\n";
			break;
		case GeneralConstants.LINE_SEPARATER_LF:
			lineSeparator = "\n";
			break;
		case GeneralConstants.LINE_SEPARATER_CR:
			lineSeparator = "\r";
			break;
		default:
			lineSeparator = SystemConstants.DEFAULT_LINE_SEPARATOR;
			break;
		}
		csvMeta.setLineSeparator(lineSeparator);

		return csvMeta;
	}

	/**
	 * 自動設定の有効なものを有効にしたコピーを返す
	 * @param file 自動設定ファイル
	 * @return CsvMeta文字コードまたは区切り文字が自動の場合は自動設定した値。
	 */
	public CsvMeta autoDetect(File file) {
		// Works on a copy so this instance keeps its auto-judge markers and can be detected again
		// for another file.
		final CsvMeta csvMeta = copy();
		final String auto = AppProperties.get("label.words.autoJudge");
		// The charset and BOM flag are only re-detected when the charset holds the auto-judge
		// label; an explicit charset and its BOM flag are kept.
		if (auto.equals(csvMeta.getCharset())) {
			CharsetUtil.CharsetInfo charsetInfo = CharsetUtil.detect(file);
			csvMeta.setCharset(charsetInfo.charset);

			if (charsetInfo.hasBom) {
				csvMeta.setUtf8bomPolicy(true);
			} else {
				csvMeta.setUtf8bomPolicy(false);
			}
		}
		char separator = csvMeta.getSeparator();
		// An auto separator becomes the NULL_CHARACTER hint so detection chooses freely; an
		// explicit separator is passed on as the hint.
		if (csvMeta.getSeparator() == GeneralConstants.AUTODETECT_CHARACTER) {
			separator = GeneralConstants.NULL_CHARACTER;
		}
		final char[] detected = CsvUtil.detectSeparaterAndQuoteChar(file, csvMeta.getCharset(), separator);
		// The separator is taken from detected[0] in both cases, while the quote below is only
		// replaced when it was set to auto.
		separator = detected[0];
		if (csvMeta.getQuote() == GeneralConstants.AUTODETECT_CHARACTER) {
			csvMeta.setQuote(detected[1]);
		}
		csvMeta.setSeparator(separator);
		return csvMeta;
	}

	/**
	 * 新規のCsvMetaの取得
	 *
	 * @return CsvMetaオブジェクト
	 */
	public static CsvMeta getInstanceWithDefaultSetting() {
		return DefaultCsvMeta.getInitialCsvMeta();
	}

	public boolean getCanInputLineSeparator() {
		return canInputLineSeparator;
	}

	public void setCanInputLineSeparator(boolean canInputLineSeparator) {
		this.canInputLineSeparator = canInputLineSeparator;
	}

	/**
	 * 自動設定の対象をデフォルト設定に対して再設定する
	 */
	public void init() {
		// Resets every format field from a fresh default copy, but always sets the header flag to
		// false instead of copying it; columnNames, headerTmp and quoteMacro are left unchanged.
		final CsvMeta c = DefaultCsvMeta.getInitialCsvMeta();
		this.charset = c.charset;
		this.separator = c.separator;
		this.quote = c.quote;
		this.escape = c.escape;
		this.quoteType = c.quoteType;
		this.utf8bomPolicy = c.utf8bomPolicy;
		this.lineSeparator = c.lineSeparator;
		this.canInputLineSeparator = c.canInputLineSeparator;
		this.firstLineAsHeader = false;
	}

	/**
	 * クォートの方針を取得する。
	 *
	 * @return the quoteType
	 */
	public int getQuoteType() {
		return quoteType;
	}

	public void setQuoteType(int quoteType) {
		this.quoteType = quoteType;
	}

	/**
	 * オブジェクトのコピーを行う。
	 * @return コピーされたオブジェクト。
	 */
	public CsvMeta copy() {
		try {
			// clone() is shallow, so the column name list is rebuilt below to keep the copy's list
			// separate from this one's.
			final CsvMeta ret = (CsvMeta)clone();
			if (columnNames != null) {
				final MjList<String> cols = new MjList<String>(columnNames.size());
				for (final String string : columnNames) {
					cols.add(string);
				}
				ret.setColumnNames(cols);
				return ret;
			}
			return ret;
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so this branch only turns the checked exception into
			// an unchecked one.
			throw new RuntimeException("オブジェクトのコピーに失敗しました。");
		}
	}

	/**
	 * 1行目ヘッダのフラグを保存フラグに戻す
	 */
	public void restoreHeaderFlg() {
		// Puts back the value saved by memorizeHeaderFlg; before any memorize call, headerTmp is
		// false.
		this.firstLineAsHeader = this.headerTmp;
	}

	/**
	 * 1行目ヘッダのフラグを退避する
	 */
	public void memorizeHeaderFlg() {
		this.headerTmp = this.firstLineAsHeader;
	}

	/**
	 * Returns the saved value from memorizeHeaderFlg, not the current firstLineAsHeader.
	 */
	public boolean getReallyHeaderFlg() {
		return this.headerTmp;
	}

	/**
	 * 区切り文字等を文字列化する
	 * @return 区切り文字等の文字列
	 */
	public String propToString() {
		StringBuilder sb = new StringBuilder();
		final char sep = getSeparator();
		String sepStr;
		// Builds a label for the separator and quote; for example, separator ',' and quote '"'
		// give 区切り文字=カンマ  囲み文字=["], and a ';' separator shows as [;].
		if (GeneralConstants.AUTODETECT_CHARACTER == sep) {
			sepStr = "自動判定";
		} else if (',' == sep) {
			sepStr = "カンマ";
		} else if ('\t' == sep) {
			sepStr = "タブ";
		} else {
			sepStr = new StringBuilder().append('[').append(sep).append(']').toString();
		}
		sb.append("区切り文字").append("=").append(sepStr);

		sb.append("  囲み文字=");
		if (GeneralConstants.AUTODETECT_CHARACTER == this.getQuote()) {
			sb.append("自動判定");
		} else if (this.getQuote() == GeneralConstants.NULL_CHARACTER) {
			sb.append("なし");
		} else {
			sb.append('[').append(this.getQuote()).append(']');
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		// Only the propToString part goes through C001Util.htmlEscape; the charset line and the
		// text are joined with <br>.
		return new StringBuilder().append("<html>")
				.append("文字コード").append("=").append(getCharset()).append("<br>")
				.append(C001Util.htmlEscape(propToString()))
				.append("</html>")
				.toString();
	}

	/**
	 * quoteMacro is transient, so instances read back from the DefaultCsvMeta or CsvMetaContainer
	 * files have it null.
	 */
	public String getQuoteMacro() {
		return quoteMacro;
	}

	public void setQuoteMacro(String quoteMacro) {
		this.quoteMacro = quoteMacro;
	}

}
