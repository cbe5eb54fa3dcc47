/*
 * Keeps the recently used file paths in a History stored at files.history, with its maximum size
 * taken from HistoryConf when the class loads. put(File) records the absolute path. Every method
 * that changes the history then refreshes the menu bar's list, so C001Global.menuBar must be set
 * before any of them is called.
 */
package com.pelvavik.model;

import com.pelvavik.common.util.History;
import com.pelvavik.config.HistoryConf;
import com.pelvavik.constant.PathConstants;
import com.pelvavik.util.C001Global;

import java.io.File;

/**
 * 最近使ったファイル
 */
public class RecentlyUsedFiles {
	private static final String FILE_PATH = PathConstants.HISTORY_DIR + "files.history";
	private static History history = History.getInstance(FILE_PATH, HistoryConf.getInstance().getAmoutRecentlyUsedFile().intValue());
	
	public static void put(String path) {
		history.put(path);
		// Every change refreshes the menu's recent-file list, so C001Global.menuBar must exist first.
		C001Global.menuBar.renewRecentlyUsedFiles();
	}
	
	public static void put(File file) {
		put(file.getAbsolutePath());
	}
	
	public static History getHistory() {
		return history;
	}
	
	public static void setMaxSize(int maxSize) {
		history.setMaxSize(maxSize);
		C001Global.menuBar.renewRecentlyUsedFiles();
	}
	
	public static void removeAll() {
		history.clear();
		C001Global.menuBar.renewRecentlyUsedFiles();
	}
}
