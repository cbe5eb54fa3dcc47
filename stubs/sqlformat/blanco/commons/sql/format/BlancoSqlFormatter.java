/*
 * 手に入らない SQL 整形ライブラリ(blanco.commons.sql.format)の代わり。
 * SqlDialog が使うものだけを持ち、整形は sql-formatter(com.github.vertical-blank)に任せる。
 */
package blanco.commons.sql.format;

import com.github.vertical_blank.sqlformatter.SqlFormatter;
import com.github.vertical_blank.sqlformatter.core.FormatConfig;
import com.github.vertical_blank.sqlformatter.languages.Dialect;

/**
 * SQL を整形する(キーワードは大文字、字下げは空白4つ)
 */
public class BlancoSqlFormatter {

	private final FormatConfig config = FormatConfig.builder().indent("    ").uppercase(true).build();

	/**
	 * This stub ignores the rule; keyword case and indent come from the fixed config, unlike
	 * blanco, which reads them from the rule.
	 */
	public BlancoSqlFormatter(BlancoSqlRule rule) {
	}

	/**
	 * 整形した SQL。結果が空になるとき(空白だけの SQL など)は例外
	 */
	public String format(String sql) throws BlancoSqlFormatterException {
		String ret;
		try {
			ret = SqlFormatter.of(Dialect.StandardSql).format(sql, config);
		} catch (RuntimeException e) {
			throw new BlancoSqlFormatterException(e.getMessage(), e);
		}
		if (ret == null || ret.trim().isEmpty()) {
			throw new BlancoSqlFormatterException("整形する SQL がありません。", null);
		}
		return ret;
	}
}
