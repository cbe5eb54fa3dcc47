/*
 * Tests that FileLocker reads and writes through its charset setting. It also tests that a lock
 * held by another JVM, started from this class's main, cannot be taken and that the failed attempt
 * leaves no file open. The child's output lines are expected to begin with "locked:" and then
 * "released:", and its standard error must stay empty.
 */
package com.pelvavik.common.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavik.TestApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileLockerTest {

	@TempDir
	Path dir;

	@Test
	void readAndWriteUseTheCharsetSetting() throws Exception {
		Charset sjis = Charset.forName("Shift_JIS");
		File file = dir.resolve("lock.txt").toFile();
		// The file is written in Shift_JIS, so the read matches only if the locker decodes with
		// that charset.
		Files.write(file.toPath(), "読み込み".getBytes(sjis));

		FileLocker locker = new FileLocker(file);
		locker.setCharset("Shift_JIS");
		assertTrue(locker.lock(false));
		assertEquals("読み込み", locker.read());
		// The content is truncated first, so the file ends up holding only the bytes of "書き込み".
		locker.truncate();
		locker.write("書き込み");
		locker.release();
		assertArrayEquals("書き込み".getBytes(sjis), Files.readAllBytes(file.toPath()));
	}

	/** 別のプロセスがロックを持つ間は取れず、そのプロセスは終わるときに手放す */
	@Test
	void lockHeldByAnotherProcess() throws Exception {
		File file = dir.resolve("app.lock").toFile();
		// Runs this class's main in a new JVM with the same java and class path, passing the lock
		// path. The child's standard error goes to err.txt for the final check.
		Process holder = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), FileLockerTest.class.getName(), file.getPath())
				.redirectError(dir.resolve("err.txt").toFile()).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(holder.getInputStream()));
		// The child must hold the lock before this process tries to take it.
		assertTrue(out.readLine().startsWith("locked:"));

		assertFalse(new FileLocker(file).lock(false));
		// 取れなかったときに開いたファイルは閉じる
		assertFalse(TestApp.isOpen(file));

		// Closing the child's standard input makes its System.in.read return, so main ends and the
		// child must exit with code 0.
		holder.getOutputStream().close();
		assertTrue(out.readLine().startsWith("released:"));
		assertEquals(0, holder.waitFor());
		assertEquals("", Files.readString(dir.resolve("err.txt")));
	}

	/** ロックを取り、標準入力が閉じたら手放さずに終わる */
	public static void main(String[] args) throws Exception {
		new FileLocker(args[0]).lock();
		System.in.read();
	}
}
