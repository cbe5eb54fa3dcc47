/*
 * Checks charset detection and charset-name mapping in CharsetUtil. The detect helper writes the
 * given bytes to a file in the per-test temporary directory and returns what CharsetUtil.detect
 * reports, while convertSJIS and equals are called directly with names.
 */
package com.pelvavik.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CharsetUtilTest {

	@TempDir
	Path dir;

	private CharsetUtil.CharsetInfo detect(byte[] bytes) throws Exception {
		// Files.write truncates an existing file, so two inputs of the same length reuse one name
		// without mixing their contents.
		File f = dir.resolve("t" + bytes.length + ".csv").toFile();
		Files.write(f.toPath(), bytes);
		return CharsetUtil.detect(f);
	}

	@Test
	void detectsBomAndJapaneseEncodings() throws Exception {
		String text = "名前,ふりがな\nやまだ,たろう\n";
		byte[] utf8 = text.getBytes("UTF-8");
		// Builds the same text with the three-byte UTF-8 byte order mark in front; the plain utf8
		// array further down is the case without a BOM.
		byte[] bom = new byte[utf8.length + 3];
		bom[0] = (byte) 0xEF;
		bom[1] = (byte) 0xBB;
		bom[2] = (byte) 0xBF;
		System.arraycopy(utf8, 0, bom, 3, utf8.length);

		CharsetUtil.CharsetInfo info = detect(bom);
		assertEquals("UTF-8", info.charset);
		assertTrue(info.hasBom);

		info = detect(utf8);
		assertEquals("UTF-8", info.charset);
		assertFalse(info.hasBom);

		// Windows-31J bytes are expected to be reported under the name Shift_JIS, and the next
		// test shows convertSJIS mapping that name back to Windows-31J for reading.
		assertEquals("Shift_JIS", detect(text.getBytes("Windows-31J")).charset);
		assertEquals("EUC-JP", detect((text + "。").getBytes("EUC-JP")).charset);
	}

	@Test
	void shiftJisReadsAsWindows31J() {
		assertEquals("Windows-31J", CharsetUtil.convertSJIS("Shift_JIS"));
		assertEquals("UTF-8", CharsetUtil.convertSJIS("UTF-8"));
		// A label that is not a charset name must not compare equal to UTF-8.
		assertFalse(CharsetUtil.equals("自動判定", "UTF-8"));
	}
}
