/*
 * Callback that receives each matching file; FileFinder wraps any IOException it throws.
 */
package com.pelvavik.common.io;

import java.io.File;
import java.io.IOException;

public interface FileHandler {
	public void handle(File file) throws IOException;
}
