/*
 * An ordered list of recent strings, newest first, capped at a maximum size and backed by a UTF-8
 * file with one entry per line. One instance is shared per path string. It loads the file when
 * first created, changes only memory through put, clear and setMaxSize, and writes the whole list
 * on flush or releaseAll.
 */
package com.pelvavik.common.util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新しい順に並んだ文字列の履歴です。1行に1件ずつ UTF-8 でファイルに保存します。
 */
public class History {

	private static final Map<String, History> INSTANCES = new HashMap<String, History>();

	private final File file;

	private final List<String> list = new ArrayList<String>();

	private int maxSize;

	private History(String filePath, int maxSize) {
		this.file = new File(filePath);
		this.maxSize = maxSize;
		if (file.isFile()) {
			for (String s : FileUtil.read(file, "UTF-8")) {
				// Empty lines are skipped, and entries beyond maxSize are dropped, which keeps the
				// first lines of the file, the newest ones.
				if (!s.isEmpty() && list.size() < maxSize) {
					list.add(s);
				}
			}
		}
	}

	/**
	 * パスごとに共有されるインスタンスを返します。
	 */
	public static synchronized History getInstance(String filePath, int maxSize) {
		// maxSize is used only when the instance is first created. Later calls with another size
		// return the existing instance unchanged.
		History history = INSTANCES.get(filePath);
		if (history == null) {
			history = new History(filePath, maxSize);
			INSTANCES.put(filePath, history);
		}
		return history;
	}

	/**
	 * 終了時にすべての履歴を書き出します。
	 */
	public static synchronized void releaseAll() {
		for (History history : INSTANCES.values()) {
			history.flush();
		}
		INSTANCES.clear();
	}

	/**
	 * 先頭に追加します。同じ値は前の位置から除き、最大件数を超えた古いものは捨てます。
	 */
	public synchronized void put(String s) {
		if (StringUtil.isEmpty(s)) {
			return;
		}
		// Example with a maximum of 3 and [a, b, c]: put("b") gives [b, a, c], and put("d") gives
		// [d, b, a, c], which is trimmed to [d, b, a].
		list.remove(s);
		list.add(0, s);
		trim();
	}

	public synchronized String get(int i) {
		return list.get(i);
	}

	public synchronized int size() {
		return list.size();
	}

	public synchronized List<String> getAll() {
		return new ArrayList<String>(list);
	}

	public synchronized void clear() {
		list.clear();
	}

	public synchronized void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
		trim();
	}

	public synchronized void flush() {
		// Always rewrites the file, even when nothing has changed; an empty list leaves an empty
		// file.
		FileUtil.write(list, file, "UTF-8");
	}

	private void trim() {
		while (list.size() > maxSize) {
			list.remove(list.size() - 1);
		}
	}
}
