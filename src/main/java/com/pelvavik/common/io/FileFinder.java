/*
 * Walks a directory tree and passes each readable file whose whole name matches a case-insensitive
 * pattern to a FileHandler. The pattern is built once in the constructor from the option's file
 * name, used as a regex as it stands or first escaped by EscapeUtil. find checks that the root is
 * a directory, recurses into subfolders only when the sub-folder option is set, and rethrows
 * IOExceptions as IORuntimeException.
 */
package com.pelvavik.common.io;

import com.pelvavik.common.exception.AppException;
import com.pelvavik.common.exception.IORuntimeException;
import com.pelvavik.common.util.EscapeUtil;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

public class FileFinder implements IFinder {

	private Pattern pattern;
	private FileFinderOption grepOption;

	public FileFinder(FileFinderOption fileFinderOption) {
		this.grepOption = fileFinderOption;
		pattern = Pattern.compile(grepOption.isRegex() ? grepOption.getFileName()
				: EscapeUtil.escapeRegexAsFileNamePattern(grepOption.getFileName()), Pattern.CASE_INSENSITIVE);
    }
	


	@Override
	public void find(FileHandler fileHandler) {
		File root = new File(grepOption.getDir());
		if (!root.exists() || !root.isDirectory()) {
			throw new AppException("フォルダが存在しません。" + grepOption.getDir());
		}

		try {
			find(fileHandler, root);
		} catch (IOException e) {
		    throw new IORuntimeException(e);
		}

	}

	protected void find(FileHandler fileHandler, File parent) throws IOException {
		for (File file : parent.listFiles()) {
			// Hidden entries, both files and folders, are skipped unless containsHidden is set;
			// unreadable entries are always skipped.
			if (!grepOption.isContainsHidden() && file.isHidden()) continue;
			if (!file.canRead()) continue;

			if (file.isFile()) {
				// matches() needs the entire name to fit the pattern; a matching substring is not
				// enough.
				if (pattern.matcher(file.getName()).matches()) {
					handle(fileHandler, file);
				}
			} else if (grepOption.isSubForder() && file.isDirectory()) {
				find(fileHandler, file);
			}
		}

	}

	protected void handle(FileHandler fileHandler, File file)
			throws IOException {
		fileHandler.handle(file);
	}

}
