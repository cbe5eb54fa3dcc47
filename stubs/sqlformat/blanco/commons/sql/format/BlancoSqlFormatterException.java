/*
 * 手に入らない SQL 整形ライブラリ(blanco.commons.sql.format)の代わり。
 * SqlDialog が使うものだけを持ち、整形は sql-formatter(com.github.vertical-blank)に任せる。
 */
package blanco.commons.sql.format;

/**
 * 整形できなかったときの例外
 */
public class BlancoSqlFormatterException extends Exception {

	private static final long serialVersionUID = 1L;

	public BlancoSqlFormatterException(String message, Throwable cause) {
		super(message, cause);
	}
}
