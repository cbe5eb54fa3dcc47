/*
 * Converts CSV file settings in both directions between the CsvMeta model and the macro Property
 * object. csvMetaToProperty copies each setting field. propertyToCsvMeta first validates the
 * charset and line separator, throwing AppException before anything reaches csvMeta if either is
 * invalid. It then writes the values back and refreshes the status bar.
 */
package com.pelvavik.macro;

import com.pelvavik.common.exception.AppException;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.common.util.CharsetUtil;
import com.pelvavik.macro.ifs.Property;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.util.C001Global;

/**
 * マクロのユーティリティクラス
 */
public class MacroUtil2 {

	/**
	 * CsvMetaをMeta情報に設定
	 * @param csvMeta CSVファイルメタ
	 * @param property データテーブルプロパティ
	 */
	public static void csvMetaToProperty(CsvMeta csvMeta, Property property) {
		property.charset = csvMeta.getCharset();
		property.separator = csvMeta.getSeparator();
		property.quote = csvMeta.getQuote();
		property.escape = csvMeta.getEscape();
		property.hasUtf8bom = csvMeta.getUtf8bomPolicy();
		property.quotePolicy = csvMeta.getQuoteType();
		// A quote character of '\0' means no quoting, so the policy becomes QUOTE_NONE whatever
		// CsvMeta reported.
		if (property.quote == '\0') {
			property.quotePolicy = Property.QUOTE_NONE;
		}
		property.lineSeparator = csvMeta.getLineSeparator();
	}

	/**
	 * メタ情報をCSVファイルメタに設定
	 * @param property データテーブルプロパティ
	 * @param csvMeta CSVファイルメタ
	 */
	public static void propertyToCsvMeta(Property property, CsvMeta csvMeta) {
		// Charsetのチェック
		if (!CharsetUtil.isAvailable(property.charset)) {
			throw new AppException(AppProperties.get("msg.warn.unsupportedCharset", property.charset));
		}

		// 改行コードのチェック
		if (property.lineSeparator.equals("\\r\\n")) {
			// A separator written as escaped text, such as backslash r backslash n, becomes a real
			// CRLF. property.lineSeparator is overwritten in place, so the caller's object keeps
			// the converted value.
			property.lineSeparator = "\r\n";
		} else if (property.lineSeparator.equals("\\r")) {
			property.lineSeparator = "\r";
		} else if (property.lineSeparator.equals("\\n")) {
			property.lineSeparator = "\n";
		}
		// After conversion, only CRLF, CR or LF pass; a tab or an empty string, for example, is
		// rejected.
		if (!property.lineSeparator.equals("\r\n") 
				&& !property.lineSeparator.equals("\r") 
				&& !property.lineSeparator.equals("\n")) {
			throw new AppException("不正な改行コードです。");
		}

		csvMeta.setCharset(property.charset);
		csvMeta.setSeparator(property.separator);
		// QUOTE_NONE maps back to the '\0' quote character, mirroring csvMetaToProperty, so a
		// round trip keeps the no-quote state.
		csvMeta.setQuote(property.quotePolicy == Property.QUOTE_NONE ? '\0' : property.quote);
		csvMeta.setQuoteType(property.quotePolicy);
		csvMeta.setUtf8bomPolicy(property.hasUtf8bom);
		csvMeta.setLineSeparator(property.lineSeparator);

		// The status bar is refreshed only after every field has been written.
		C001Global.statusBar.setProperties(csvMeta);
	}
}
