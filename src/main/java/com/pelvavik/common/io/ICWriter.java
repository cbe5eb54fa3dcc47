/*
 * Writes text lines to a file in a given charset through a buffered writer. open has to be called
 * before writeLine, and opening again without a close throws. When autoLineFeed is on, writeLine
 * adds the line separator, which is the platform one by default. An IOException closes the writer
 * before it is rethrown as IORuntimeException.
 */
package com.pelvavik.common.io;

import com.pelvavik.common.exception.IORuntimeException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class ICWriter {
	private Writer writer = null;
	private File file;
	private String charset;
	private boolean autoLineFeed = true;
	private String lineSeparator = System.getProperty("line.separator");

	public ICWriter(String filepath, String charset) {
		this(new File(filepath), charset);
	}

	public ICWriter(File file, String charset) {
		this.file = file;
		this.charset = charset;
	}

	public void open() {
		if (writer != null) {
			throw new IORuntimeException("Already opened.");
		}
		try {
			// FileOutputStream replaces any existing content rather than appending to it.
			writer = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(file), charset));
		} catch (IOException e) {
			throw new IORuntimeException(e);
		}
	}

	public void writeLine(String line) {
		try {
			// Before open or after close, writer is null and this line throws
			// NullPointerException.
			writer.write(line);
			if (autoLineFeed) {
				writer.write(lineSeparator);
			}
		} catch (IOException e) {
			close();
			throw new IORuntimeException(e);
		}
	}

	public void close() {
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
				throw new IORuntimeException(e);
			} finally {
				// Runs even when close throws, so closed() then reports true and open can be
				// called again.
				writer = null;
			}
		}
	}

	public boolean closed() {
		if (writer == null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isAutoLineFeed() {
		return autoLineFeed;
	}

	public void setAutoLineFeed(boolean autoLineFeed) {
		this.autoLineFeed = autoLineFeed;
	}

	public String getLineSeparator() {
		return lineSeparator;
	}

	public void setLineSeparator(String lineSeparator) {
		this.lineSeparator = lineSeparator;
	}

}
