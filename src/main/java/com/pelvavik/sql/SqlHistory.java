/*
 * Singleton that keeps executed SQL texts newest first, with a timestamp for each, in two parallel
 * lists that stay index-aligned. load reads the file once, and save writes it back only after a
 * load. put moves a repeated SQL to the front, and a cursor lets the caller step through entries
 * with next and pre. trim caps both lists at the SQL history size from HistoryConf.
 */
package com.pelvavik.sql;

import com.pelvavik.common.util.FileUtil;
import com.pelvavik.config.HistoryConf;
import com.pelvavik.constant.PathConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 実行した SQL の履歴(新しい順)。1行に1件「時刻 TAB SQL」で保存する(SQL の改行と \ はエスケープ)
 */
public class SqlHistory {

	private static final SqlHistory instance = new SqlHistory();

	private final File file = new File(PathConstants.HISTORY_DIR + "sql.history");

	/**
	 * Same index as sqls, so every add or remove must touch both lists.
	 */
	private final List<Long> times = new ArrayList<Long>();

	private final List<String> sqls = new ArrayList<String>();

	/** 表示中の履歴の位置(-1 は最新より前) */
	private int cursor = -1;

	/** 読み込む前に保存して履歴を消さないため */
	private boolean loaded = false;

	private SqlHistory() {
	}

	public static SqlHistory getInstance() {
		return instance;
	}

	/**
	 * 保存した履歴を読み込む(最初の1回だけ)
	 */
	public synchronized void load() {
		if (loaded) {
			return;
		}
		loaded = true;
		if (file.isFile()) {
			// Lines with no tab, or a tab at position 0, are skipped; a time part that is not a
			// number makes Long.valueOf throw.
			for (String line : FileUtil.read(file, "UTF-8")) {
				int tab = line.indexOf('\t');
				if (tab > 0) {
					times.add(Long.valueOf(line.substring(0, tab)));
					sqls.add(unescape(line.substring(tab + 1)));
				}
			}
		}
		trim();
		resetCursor();
	}

	public synchronized void save() {
		if (!loaded) {
			return;
		}
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < sqls.size(); i++) {
			// Backslashes are escaped first so the escapes added for \r and \n are not doubled; a
			// real line break becomes the two characters \n, which unescape turns back.
			lines.add(times.get(i) + "\t" + sqls.get(i).replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n"));
		}
		FileUtil.write(lines, file, "UTF-8");
	}

	/**
	 * 先頭に追加する。同じ SQL は前の位置から除く
	 */
	public synchronized void put(long time, String sql) {
		int i = sqls.indexOf(sql);
		if (i >= 0) {
			times.remove(i);
			sqls.remove(i);
		}
		times.add(0, time);
		sqls.add(0, sql);
		// Trimming after the insert drops the oldest entries once the list is over the limit.
		trim();
	}

	public synchronized void resetCursor() {
		cursor = -1;
	}

	/**
	 * ひとつ古い SQL
	 */
	public synchronized String next() {
		// From the reset position -1 the first call returns index 0, the newest; callers check
		// hasNext first, since past the end get throws IndexOutOfBoundsException.
		return sqls.get(++cursor);
	}

	public synchronized boolean hasNext() {
		return cursor + 1 < sqls.size();
	}

	/**
	 * ひとつ新しい SQL
	 */
	public synchronized String pre() {
		return sqls.get(--cursor);
	}

	public synchronized boolean hasPre() {
		// Requiring cursor > 0 means pre never goes below index 0, the newest entry.
		return cursor > 0;
	}

	public synchronized int size() {
		return sqls.size();
	}

	public synchronized String get(int i) {
		return sqls.get(i);
	}

	public synchronized long getTime(int i) {
		return times.get(i);
	}

	/**
	 * The limit is read on each call, so a changed setting applies at the next load or put; a
	 * limit of 0 empties the history.
	 */
	private void trim() {
		int max = HistoryConf.getInstance().getAmountSQL();
		while (sqls.size() > max) {
			times.remove(sqls.size() - 1);
			sqls.remove(sqls.size() - 1);
		}
	}

	private static String unescape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A lone trailing backslash is kept; any escaped character other than n or r is kept
			// as itself, so \\ gives one backslash.
			if (c == '\\' && i + 1 < s.length()) {
				c = s.charAt(++i);
				c = c == 'n' ? '\n' : c == 'r' ? '\r' : c;
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
