/*
 * Thin wrappers over java.nio.file.Files that read and write whole files in a named charset, plus
 * helpers that create folders and prepare a target for writing. A null charset means the platform
 * default, and Shift_JIS aliases are widened to Windows-31J through CharsetUtil.
 */
package com.pelvavik.common.util;

import com.pelvavik.common.exception.IORuntimeException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

/**
 * ファイル操作のユーティリティです。入出力例外は IORuntimeException にして投げます。
 */
public class FileUtil {

	private FileUtil() {
	}

	public static void ensureDirExists(String dir) {
		File f = new File(dir);
		// An existing directory passes. A plain file at that path, or any other mkdirs failure,
		// throws.
		if (!f.isDirectory() && !f.mkdirs()) {
			throw new IORuntimeException("cannot create directory: " + dir);
		}
	}

	/**
	 * 上書きや削除の前に、読み取り専用を外し、親フォルダを作ります。
	 */
	public static void ensureWritable(File f) {
		if (f.exists()) {
			if (!f.canWrite()) {
				f.setWritable(true);
			}
		} else {
			// Using the absolute form gives a relative name such as "a.txt" the working directory
			// as its parent.
			File parent = f.getAbsoluteFile().getParentFile();
			if (parent != null) {
				ensureDirExists(parent.getPath());
			}
		}
	}

	public static List<String> read(File f, String charset) {
		try {
			// Line terminators are stripped from each returned line.
			return Files.readAllLines(f.toPath(), charset(charset));
		} catch (IOException e) {
			throw new IORuntimeException(e);
		}
	}

	public static String readAll(File f, String charset) {
		try {
			return new String(Files.readAllBytes(f.toPath()), charset(charset));
		} catch (IOException e) {
			throw new IORuntimeException(e);
		}
	}

	public static void write(String content, File f, String charset) {
		try {
			ensureWritable(f);
			Files.write(f.toPath(), content.getBytes(charset(charset)));
		} catch (IOException e) {
			throw new IORuntimeException(e);
		}
	}

	public static void write(String content, String path, String charset) {
		write(content, new File(path), charset);
	}

	public static void write(List<String> lines, File f, String charset) {
		try {
			ensureWritable(f);
			// Each line, including the last, is followed by the system line separator.
			Files.write(f.toPath(), lines, charset(charset));
		} catch (IOException e) {
			throw new IORuntimeException(e);
		}
	}

	private static Charset charset(String charset) {
		return charset == null ? Charset.defaultCharset() : Charset.forName(CharsetUtil.convertSJIS(charset));
	}
}
