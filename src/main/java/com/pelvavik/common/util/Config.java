/*
 * A properties file held in memory. The constructor loads it as UTF-8 if it exists, the typed
 * getters parse values on each read, put and remove only mark the store as changed, and flush
 * writes the whole set back. A static map keyed by the exact path string shares one instance per
 * path until releaseAll flushes every instance and forgets them. Instance methods synchronise on
 * the instance, and the static methods on the class.
 */
package com.pelvavik.common.util;

import com.pelvavik.common.exception.IORuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * キーと値を1ファイルに保存する設定ストアです。値は Boolean, Integer, Long, String です。
 * 生成時にファイルを読み込み、flush で書き出します。
 */
public class Config {

	private static final Map<String, Config> INSTANCES = new HashMap<String, Config>();

	private final File file;

	private final Properties props = new Properties();

	private boolean changed = false;

	public Config(String path) {
		this.file = new File(path);
		// A missing file simply starts an empty store, while a read failure is rethrown unchecked.
		if (file.isFile()) {
			try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
				props.load(r);
			} catch (IOException e) {
				throw new IORuntimeException(e);
			}
		}
	}

	/**
	 * パスごとに共有されるインスタンスを返します。
	 */
	public static synchronized Config getInstance(String path) {
		// Paths are compared as strings, so "conf.properties" and "./conf.properties" get separate
		// instances that write the same file.
		Config config = INSTANCES.get(path);
		if (config == null) {
			config = new Config(path);
			INSTANCES.put(path, config);
		}
		return config;
	}

	/**
	 * 共有インスタンスをすべて書き出して解放します(終了時)。
	 */
	public static synchronized void releaseAll() {
		// If one flush throws, the later instances are not flushed and the map is not cleared.
		for (Config config : INSTANCES.values()) {
			config.flush();
		}
		INSTANCES.clear();
	}

	public synchronized Boolean asBoolean(String key) {
		String v = props.getProperty(key);
		// Boolean.valueOf gives true only for "true" in any case; every other stored text reads as
		// false.
		return v == null ? null : Boolean.valueOf(v);
	}

	public synchronized Integer asInteger(String key) {
		String v = props.getProperty(key);
		try {
			// Text that cannot be parsed reads as null, the same as a missing key.
			return v == null ? null : Integer.valueOf(v);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public synchronized Long asLong(String key) {
		String v = props.getProperty(key);
		try {
			return v == null ? null : Long.valueOf(v);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public synchronized String asString(String key) {
		return props.getProperty(key);
	}

	public synchronized void put(String key, Object value) {
		// Values are stored as text, so put(key, null) stores the string "null".
		props.setProperty(key, String.valueOf(value));
		changed = true;
	}

	public synchronized void remove(String key) {
		// Removing a key that is not present leaves the store unmarked, so no write is needed.
		if (props.remove(key) != null) {
			changed = true;
		}
	}

	/**
	 * 変更があればファイルに書き出します。
	 */
	public synchronized void flush() {
		if (!changed) {
			return;
		}
		// Creates any missing parent folders and clears the read-only flag before writing.
		FileUtil.ensureWritable(file);
		try (Writer w = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			props.store(w, null);
		} catch (IOException e) {
			throw new IORuntimeException(e);
		}
		// The flag is reset only after a successful write, so a failed flush is retried by the
		// next one.
		changed = false;
	}
}
