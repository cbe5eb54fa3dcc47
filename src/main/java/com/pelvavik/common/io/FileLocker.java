/*
 * Holds an exclusive lock on one file through a RandomAccessFile channel opened read-write, and
 * allows reads, writes and truncation only while that lock is held. lock uses tryLock, so it
 * returns false at once instead of waiting, and by default it registers a shutdown hook that calls
 * release when the JVM exits. release frees the lock, closes the channel and file, and removes
 * that hook. An IOException in write, read or truncate releases the lock before it is rethrown as
 * IORuntimeException. id is the creation time in milliseconds and only tags the console messages.
 */
package com.pelvavik.common.io;

import com.pelvavik.common.exception.IORuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileLocker {

	private File file;
	private boolean hasLock;
	private RandomAccessFile fos;
	private FileChannel fc;
	private FileLock lock;
	/**
	 * Used by both write and read to convert between strings and bytes.
	 */
	private String charset = "UTF-8";
	private long id;
	/**
	 * Created on the first successful lock and reused afterwards, so the same hook thread is added
	 * and removed across lock and release cycles.
	 */
	private Thread shutdownThread = null;

	public FileLocker(String filepath) {
		this.id = System.currentTimeMillis();
		this.file = new File(filepath);
	}

	public FileLocker(File file) {
		this.id = System.currentTimeMillis();
		this.file = file;
	}

	public boolean lock() {
		return lock(true);
	}

	public boolean lock(boolean addShutdownHook) {
		// Calling lock while the lock is already held returns true without reopening the file.
		if (!hasLock) {
			try {

				// Mode "rw" creates the file if it does not exist.
				fos = new RandomAccessFile(file, "rw");

				fc = fos.getChannel();
				// tryLock returns null instead of blocking when another program holds a
				// conflicting lock.
				lock = fc.tryLock();
				if (lock == null) {
					// 開いたファイルを閉じてから返す
					fos.close();
					return false;
				}

				if (shutdownThread == null) {
					shutdownThread = new Thread() {
						@Override
						public void run() {
							FileLocker.this.release();
						}
					};
				}
				if (addShutdownHook) {
					// With false, no hook is registered, so only an explicit release call frees
					// the lock.
					Runtime.getRuntime().addShutdownHook(shutdownThread);
				}
			} catch (IOException e) {
				try {
					if (fos != null) fos.close();
				} catch (IOException e2) {
					// 閉じられなくても、ロックが取れなかったことを返す
				}
				return false;
			}
			System.out.println("locked:" + file.getName() + " by " + id);
			// hasLock is set only after every step above succeeds, so a failure leaves the locker
			// unlocked.
			hasLock = true;
			return true;
		} else {
			return true;
		}
	}

	/**
	 * Writes at the current position using the charset setting; an I/O failure releases the lock.
	 */
	public void write(String s) {
		if (!hasLock) {
			throw new IllegalStateException("ロックを持っていません。");
		}
		if (!fc.isOpen()) {
			throw new IORuntimeException("チャネルが閉じられています。");
		}
		try {
			byte[] bytes = s.getBytes(charset);

			ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
			// Writes at the channel's current position, which earlier reads and writes have moved
			// forward.
			fc.write(byteBuffer);

		} catch (IOException e) {
			release();
			throw new IORuntimeException(e);
		}
	}

	public void truncate() {
		if (!hasLock) {
			throw new IllegalStateException("ロックを持っていません。");
		}
		if (!fc.isOpen()) {
			throw new IORuntimeException("チャネルが閉じられています。");
		}
		try {
			// After the file is cut to zero bytes, the channel moves a position beyond the new
			// size back to 0, so the next write starts at the beginning.
			fc.truncate(0);
		} catch (IOException e) {
			release();
			throw new IORuntimeException(e);
		}
	}

	public String read() {
		if (!hasLock) {
			throw new IllegalStateException("ロックを持っていません。");
		}
		if (!fc.isOpen()) {
			throw new IORuntimeException("チャネルが閉じられています。");
		}
		try {
			// A single read takes at most 256 bytes from the current position: for a 300-byte file
			// the first call returns bytes 0 to 255, and the next call continues at 256. At end of
			// file the result is an empty string.
			ByteBuffer buff = ByteBuffer.allocateDirect(256);
			fc.read(buff);
			// flip sets the limit to the number of bytes read and the position to 0, so limit()
			// gives the count to copy.
			buff.flip();
			byte[] data = new byte[buff.limit()];
			buff.get(data);
			return new String(data, charset);
		} catch (IOException e) {
			release();
			throw new IORuntimeException(e);
		}
	}

	public boolean release() {
		if (hasLock) {

			// If the lock is no longer valid, this block is skipped and only the flags below are
			// reset.
			if (lock != null && lock.isValid()) {
				try {
					// The lock is released before its channel is closed; if this throws
					// IOException, false is returned and hasLock stays true.
					lock.release();

					fc.close();
					fos.close();
					lock = null;
					fc = null;
					fos = null;
					System.out.println("released:" + file.getName() + " by " + id);
				} catch (IOException e) {
					return false;
				}

				// 終了時のフックの中からは外せない(IllegalStateException)ので、外さない
				if (shutdownThread != null && Thread.currentThread() != shutdownThread) {
					Runtime.getRuntime().removeShutdownHook(shutdownThread);
				}
			}
			// Gives the owner write permission on the file, whether or not the block above ran.
			file.setWritable(true);
			hasLock = false;
		}
		return true;
	}

	public File getFile() {
		return file;
	}

	public boolean hasLock() {
		return hasLock;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

}
