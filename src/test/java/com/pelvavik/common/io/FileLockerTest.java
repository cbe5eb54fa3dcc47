package com.pelvavik.common.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileLockerTest {

	@TempDir
	Path dir;

	@Test
	void readAndWriteUseTheCharsetSetting() throws Exception {
		Charset sjis = Charset.forName("Shift_JIS");
		File file = dir.resolve("lock.txt").toFile();
		Files.write(file.toPath(), "読み込み".getBytes(sjis));

		FileLocker locker = new FileLocker(file);
		locker.setCharset("Shift_JIS");
		assertTrue(locker.lock(false));
		assertEquals("読み込み", locker.read());
		locker.truncate();
		locker.write("書き込み");
		locker.release();
		assertArrayEquals("書き込み".getBytes(sjis), Files.readAllBytes(file.toPath()));
	}
}
