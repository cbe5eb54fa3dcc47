package com.pelvavik.csvsql.core;

import java.io.File;

/**
 * SQL でテーブルとして読むファイルの設定を返す
 */
public abstract class CsvTableMetaContainer {

	/**
	 * ファイルを読む設定(文字コード・区切り文字・囲み文字は決まったもの)を返す
	 */
	public abstract CsvTableMeta get(File file);
}
