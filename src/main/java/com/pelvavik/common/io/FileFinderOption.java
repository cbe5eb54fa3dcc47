/*
 * Mutable settings for FileFinder: start directory, file name pattern, whether that pattern is a
 * regex, and whether to descend into subfolders and include hidden entries. The flags start as
 * false and the strings as null. FileFinder reads fileName once in its constructor and dir on each
 * find.
 */
package com.pelvavik.common.io;

public class FileFinderOption {
    private boolean subForder = false;
	private String fileName;
    private String dir;
    private boolean regex;
    private boolean containsHidden;

	public boolean isContainsHidden() {
		return containsHidden;
	}
	public void setContainsHidden(boolean containsHidden) {
		this.containsHidden = containsHidden;
	}
	public boolean isRegex() {
		return regex;
	}
	public void setRegex(boolean regex) {
		this.regex = regex;
	}
	public boolean isSubForder() {
		return subForder;
	}
	public void setSubForder(boolean forder) {
		this.subForder = forder;
	}

	public String getFileName() {
		return fileName;
	}
	public void setFileName(String filename) {
		this.fileName = filename;
	}
	public String getDir() {
		return dir;
	}
	public void setDir(String dir) {
		this.dir = dir;
	}
}
