/*
 * Receives grep output rows: prepare first, then writeLine, then close.
 */
package com.pelvavik.grep;

import com.pelvavik.common.fw.collection.MjList;

public interface OutputProcessor {
	
	public void prepare();
	
	public void writeLine(MjList<String> line);
	
	public void close();
	
}
