/*
 * 手に入らない SQL 整形ライブラリ(blanco.commons.sql.format)の代わり。
 * SqlDialog が使うものだけを持ち、整形は sql-formatter(com.github.vertical-blank)に任せる。
 */
package blanco.commons.sql.format;

/**
 * 整形の規則(規定の規則だけ)
 */
public class BlancoSqlRule {

	public BlancoSqlRule() {
	}
}
