/*
 * Keeps the JVM launch options, one per line, in an ini file in the application data directory.
 * Loading creates the file if it is missing, reads it as UTF-8, drops blank and "#" lines, and
 * appends a computed -Xmx entry when none exists. putXmx and getXmx work only on the in-memory
 * list. The file changes only when save writes that list back, and dropped comment lines are not
 * written.
 */
package com.pelvavik.config;

import com.pelvavik.common.exception.IORuntimeException;
import com.pelvavik.common.util.FileUtil;
import com.pelvavik.common.util.StringUtil;
import com.pelvavik.constant.PathConstants;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class L4jConf {
	
	private static final String FILE_NAME = PathConstants.APPDATA_DIR + "PelvaVik.l4j.ini";

	/**
	 * One option string per entry, in file order. Comments and blank lines are already removed.
	 */
	private List<String> props;

	/**
	 * Created at class load, so load runs then and can throw IORuntimeException if the file cannot
	 * be created.
	 */
	private static L4jConf instance = new L4jConf();
	
	public static L4jConf getInstance() {
		return instance;
	}

	public L4jConf() {
		load();
	}

	private void load() {
		File iniFile = new File(FILE_NAME);
		if (!iniFile.exists()) {
			try {
				iniFile.createNewFile();
			} catch (IOException e) {
				throw new IORuntimeException(e);
			}
		}

		this.props = FileUtil.read(iniFile, "UTF-8");

		boolean xmxExists = false;
		// The iterator's own remove is used because the list shrinks during the loop.
		for (Iterator<String> itr = props.iterator(); itr.hasNext();) {
			String s = itr.next();
			if (StringUtil.isBlank(s) || s.startsWith("#")) {
				itr.remove();
			} else if (s.startsWith("-Xmx")) {
				xmxExists = true;
			}
		}

		if (!xmxExists) {
			int xmx = calcXmx();
			props.add("-Xmx" + xmx + "m");
		}
	}

	/**
	 * 推奨されたヒープサイズを計算する. 最小は 16m。
	 */
	private int calcXmx() {
		// Doubles from 8 until it exceeds the maximum heap in MB. For 300 MB the loop passes 16
		// through 256 and returns 512. The smallest result is 16. At 16384 MB or more the guard
		// returns 256.
		long xmx = Runtime.getRuntime().maxMemory() / 1024 / 1024;
		// 8 16 32 64 128 256 512
		int size = 8;
		do {
			if (size >= 10000) {
				return 256;
			}
			size *= 2;
		} while (xmx >= size);
		return size;
	}

	public void putXmx(int size) {
		// Only the first -Xmx entry is removed. Its replacement is appended at the end of the
		// list, not put back in place.
		for (int i=0;i<props.size();i++) {
			if (props.get(i).startsWith("-Xmx")) {
				props.remove(i);
				props.add("-Xmx" + size + "m");
				return;
			}
		}
		props.add("-Xmx" + size + "m");
	}

	public int getXmx() {
		
		try {
			for (int i = 0; i < props.size(); i++) {
				String s = props.get(i);
				// Strips "-Xmx" and the one-letter unit, so "-Xmx512m" gives 512. Other suffixes
				// are skipped, and a failed parse falls through to calcXmx.
				if (s.startsWith("-Xmx") && StringUtil.endsWithIgnoreCase(s, "m")) {
					return Integer.parseInt(s.substring(4, s.length() -1));
				}
			}
		} catch (RuntimeException e) {
		}
		return calcXmx();
	}

	public void save() {
		File iniFile = new File(FILE_NAME);
		if (!iniFile.exists()) {
			try {
				iniFile.createNewFile();
			} catch (IOException e) {
				throw new IORuntimeException(e);
			}
		}
		FileUtil.write(props, iniFile, "UTF-8");
	}
}
