/*
 * Runs SQL against an embedded H2 database stored at a work path, first loading any CSV file named
 * in the query as a table. executeQuery opens the connection lazily and creates the registered
 * function aliases. It then loads each quoted name that is an absolute path to an existing file,
 * runs the query, and keeps its statement and result set in static fields until closeQuery or the
 * next query. Each loaded file is remembered by size, modification time and read settings, so an
 * unchanged file is not read again. close may be called from another thread: it sets a cancel flag
 * checked while loading and cancels the running statement.
 */
package com.pelvavik.csvsql.core;

import com.pelvavik.common.exception.AppException;
import com.pelvavik.common.exception.InterruptRuntimeException;
import com.pelvavik.common.io.ExCSVReader;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.common.util.CharsetUtil;
import com.pelvavik.csvsql.util.SqlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.h2.api.ErrorCode;

/**
 * CSVファイルと関数(開いているタブなど)に SQL を実行する。作業用の H2 データベースを使う
 * <p>
 * ファイルは絶対パスを "…" で囲んだテーブル名で指定する。実行のたびに、変わったファイルだけを読み直す。
 */
public class Csvsql {

	/** 作業データベースのパス(拡張子なし) */
	private static String workDatabasePath;

	/** 別名 → Javaのメソッド */
	private static final Map<String, String> functions = new LinkedHashMap<String, String>();

	/** 読み込んだテーブル名 → ファイルと設定の状態 */
	private static final Map<String, String> loaded = new HashMap<String, String>();

	/**
	 * Serializes executeQuery so only one query and its loads run at a time. closeQuery and close
	 * do not take this lock.
	 */
	private static final Object LOCK = new Object();

	/**
	 * Volatile so that close on another thread sees the current connection, statement and result
	 * set.
	 */
	private static volatile Connection connection;

	/** 実行中・結果を読んでいる文 */
	private static volatile Statement statement;

	private static volatile ResultSet resultSet;

	/**
	 * Set by close and checked once per row while loading. It is cleared at the start of each
	 * query.
	 */
	private static volatile boolean canceled;

	/**
	 * 作業データベースのパスを覚える(開くのは最初の実行時)
	 */
	public static void setWorkDatabasePath(String path) {
		// Must be set before the first query, since open builds the JDBC URL from this path.
		workDatabasePath = new File(path).getAbsolutePath();
	}

	/**
	 * Javaのstaticメソッドを SQL の関数として登録する(データベースを開くときに作る)
	 */
	public static void createFunction(String alias, String javaMethod) {
		synchronized (functions) {
			// Aliases are created only when a connection opens. A function registered later takes
			// effect only after close and a new connection.
			functions.put(alias, javaMethod);
		}
	}

	/**
	 * SQL を実行し、H2 の結果セットを返す。結果は closeQuery() まで読める
	 */
	public static ResultSet executeQuery(String sql) throws SQLException {
		synchronized (LOCK) {
			// Closes the previous result, so a ResultSet returned by an earlier call can no longer
			// be read.
			closeQuery();
			canceled = false;
			Connection conn = open();

			// SQL の中の "…" のうち、ファイルの絶対パスをテーブルとして読み込む
			String masked = SqlUtil.mask(sql);
			// Quotes are found in the masked copy, where literals and comments hold no quote
			// chars. Positions still match sql, so the name is cut from sql itself. For example,
			// FROM "C:\a.csv" finds i at the opening quote, end at the closing one, and the name
			// C:\a.csv.
			for (int i = masked.indexOf('"'); i >= 0; i = masked.indexOf('"', i + 1)) {
				int end = masked.indexOf('"', i + 1);
				if (end < 0) {
					break;
				}
				// Doubled quotes inside the name become one, undoing what quote() does.
				String name = sql.substring(i + 1, end).replace("\"\"", "\"");
				File file = new File(name);
				if (file.isAbsolute() && file.isFile()) {
					load(conn, name, file);
				}
				// Continuing from end means the closing quote is not taken as the start of a new
				// name.
				i = end;
			}

			Statement stmt = conn.createStatement();
			// Stored before executing so close on another thread can cancel it.
			statement = stmt;
			try {
				resultSet = stmt.executeQuery(sql);
			} catch (SQLException e) {
				// 関数の中の例外(開いていないタブなど)はそのメッセージで知らせる
				if (e.getErrorCode() == ErrorCode.EXCEPTION_IN_FUNCTION_1
						&& e.getCause() instanceof RuntimeException) {
					// H2 wraps an exception thrown inside a Java function. A RuntimeException
					// cause is rethrown as it is, so its own message reaches the caller.
					throw (RuntimeException) e.getCause();
				}
				throw e;
			}
			return resultSet;
		}
	}

	/**
	 * 結果セットと文を閉じる
	 */
	public static void closeQuery() {
		ResultSet rs = resultSet;
		Statement stmt = statement;
		// The fields are cleared before closing so a later call does not close the same objects
		// again.
		resultSet = null;
		statement = null;
		try {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 実行中の処理を止め、データベースを閉じる(別のスレッドからも呼べる)
	 */
	public static void close() {
		// Set first so a load in progress stops at its next row even when no statement is active.
		canceled = true;
		Statement stmt = statement;
		Connection conn = connection;
		// Cleared so the next executeQuery opens a fresh connection.
		connection = null;
		try {
			if (stmt != null) {
				// A failed cancel is ignored so that the connection is still closed.
				stmt.cancel();
			}
		} catch (SQLException ignore) {
		}
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	private static Connection open() throws SQLException {
		Connection conn = connection;
		if (conn == null) {
			// 閉じるのは終了処理(Csvsql.close)
			conn = DriverManager.getConnection("jdbc:h2:" + workDatabasePath + ";DB_CLOSE_ON_EXIT=FALSE");
			try (Statement stmt = conn.createStatement()) {
				synchronized (functions) {
					for (Map.Entry<String, String> f : functions.entrySet()) {
						// IF NOT EXISTS keeps aliases already stored in the work database from
						// raising an error.
						stmt.execute("CREATE ALIAS IF NOT EXISTS " + f.getKey() + " FOR " + quote(f.getValue()));
					}
				}
			}
			// Published only after every alias exists.
			connection = conn;
		}
		return conn;
	}

	/**
	 * ファイルを name という名前のテーブルに読み込む。前回から変わっていなければ何もしない
	 */
	private static void load(Connection conn, String name, File file) throws SQLException {
		CsvTableMeta meta = CsvTableMetaContainerFactory.getContainer().get(file);
		// Any change in length, modification time, charset, separator, quote, escape or header
		// flag gives a different string and forces a reload.
		String state = file.length() + "," + file.lastModified() + "," + meta.getCharset() + ","
				+ meta.getSeparator() + meta.getQuote() + meta.getEscape() + meta.isFirstLineHeader();
		if (state.equals(loaded.get(name))) {
			return;
		}
		// Removed before reading, so a failed or cancelled load leaves the file marked as not
		// loaded and the next query retries it.
		loaded.remove(name);

		List<String[]> rows = new ArrayList<String[]>();
		int width = 0;
		try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file),
				CharsetUtil.convertSJIS(meta.getCharset()))) {
			ExCSVReader csvReader = new ExCSVReader(reader, meta.getSeparator(), meta.getQuote(), meta.getEscape());
			String[] row;
			while ((row = csvReader.readNext()) != null) {
				rows.add(row);
				// The width is the longest row, header included, so shorter rows are padded below.
				width = Math.max(width, row.length);
			}
		} catch (IOException e) {
			throw new AppException(AppProperties.get("msg.warn.cannotOpenFile", file.getAbsolutePath()), e);
		}

		// 列名は1行目(ヘッダ)の値、ヘッダなしなら 1, 2, 3…
		String[] columns = new String[width];
		// The header row is taken out of the data. Missing header cells stay null and become
		// column numbers. For example, header ["id",""] with width 3 gives the columns id, 2, 3.
		if (meta.isFirstLineHeader() && !rows.isEmpty()) {
			String[] header = rows.remove(0);
			System.arraycopy(header, 0, columns, 0, header.length);
		}
		columns = SqlUtil.toUniqueNames(columns);

		String table = quote(name);
		StringBuilder create = new StringBuilder("CREATE TABLE ").append(table).append('(');
		StringBuilder insert = new StringBuilder("INSERT INTO ").append(table).append(" VALUES(");
		for (int i = 0; i < width; i++) {
			create.append(i == 0 ? "" : ",").append(quote(columns[i])).append(" VARCHAR");
			insert.append(i == 0 ? "?" : ",?");
		}
		try (Statement stmt = conn.createStatement()) {
			// The table is dropped and recreated on every reload, with every column as VARCHAR.
			stmt.execute("DROP TABLE IF EXISTS " + table);
			stmt.execute(create.append(')').toString());
		}
		// For an empty file (width 0) the insert step is skipped.
		if (width > 0) {
			try (PreparedStatement ps = conn.prepareStatement(insert.append(')').toString())) {
				// Points at the insert so close can cancel it.
				statement = ps;
				int count = 0;
				for (String[] row : rows) {
					if (canceled) {
						throw new InterruptRuntimeException();
					}
					// copyOf pads short rows with null, so missing cells become SQL NULL.
					String[] values = Arrays.copyOf(row, width);
					for (int i = 0; i < width; i++) {
						ps.setString(i + 1, values[i]);
					}
					ps.addBatch();
					// Rows are sent in batches of 1000; the executeBatch after the loop sends the
					// remainder.
					if (++count % 1000 == 0) {
						ps.executeBatch();
					}
				}
				ps.executeBatch();
			} finally {
				statement = null;
			}
		}
		// Recorded only after the table was fully built.
		loaded.put(name, state);
	}

	/**
	 * "…" で囲んだ名前(中の " は重ねる)
	 */
	private static String quote(String name) {
		// For example, a"b becomes "a""b".
		return '"' + name.replace("\"", "\"\"") + '"';
	}
}
