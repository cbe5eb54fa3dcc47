/*
 * A CsvModel without a file that carries rows already read; getData hands them over once, and
 * later calls return null.
 */
package com.pelvavik.model;

import com.pelvavik.data.TynList;

/**
 * データ読み込み済みのCSVモデル
 */
public class ExCsvModel extends CsvModel {
	private TynList data;
	
	public ExCsvModel(TynList data, CsvMeta csvMeta) {
		super(null, csvMeta);
		this.data = data;
	}
	
	public TynList getData() {
		TynList ret = data;
		data = null; // GC対象にする。
		return ret;
	}
}
