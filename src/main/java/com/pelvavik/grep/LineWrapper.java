package com.pelvavik.grep;

import com.pelvavik.common.fw.collection.MjList;

/**
 * Item passed from the grep thread to the event thread. It is either an output row (line set) or
 * status texts (line null).
 */
class LineWrapper {
	
	/** マッチした行数 */
	int lineCount;
	
	/** ファイル数 */
	int fileCount;
	
	/** 出力行 */
	MjList<String> line;
	
	/** ヘッダー行であるか */
	boolean header;
	
	/** 表示テキスト(1行目) */
	String text1;
	
	/** 表示テキスト(2行目) */
	String text2;
	
	/** 表示テキスト(3行目) */
	String text3;
	
	/**
	 * @param lineCount マッチした行数
	 * @param fileCount ファイル数
	 * @param line 出力行
	 * @param header ヘッダー行であるか
	 */
	public LineWrapper(int lineCount,int fileCount, MjList<String> line,boolean header) {
		this.lineCount = lineCount;
		this.fileCount = fileCount;
		this.line = line;
		this.header = header;
	}
	
	/**
	 * @param lineCount マッチした行数
	 * @param fileCount ファイル数
	 * @param line 出力行
	 */
	public LineWrapper(int lineCount,int fileCount, MjList<String> line) {
		this(lineCount,fileCount,line,false);
	}
	
	/**
	 * @param text1 表示テキスト(1行目)
	 * @param text2 表示テキスト(2行目)
	 * @param text3 表示テキスト(3行目)
	 */
	public LineWrapper(String text1,String text2,String text3) {
		// line stays null here, and process() reads that as a status update rather than a row.
		this.text1 = text1;
		this.text2 = text2;
		this.text3 = text3;
	}
	
}
