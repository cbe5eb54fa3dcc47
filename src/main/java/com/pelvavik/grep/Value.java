/*
 * Holds a filter or branch operand that is either literal text or a 1-based column number; get
 * resolves it against a row.
 */
package com.pelvavik.grep;

import java.util.List;

/**
 * フィルタ、分岐の値のクラス
 *
 */
public class Value {
	
	/** 列番号（列指定の場合） */
	int num;
	
	/** テキスト（値指定の場合） */
	String text;
	
	public Value(int num){
		this.num = num;
	}
	
	/**
	 * @param text 値の文字列
	 */
	public Value(String text){
		this.text = text;
	}
	
	/**
	 * 値であるか判定する
	 * 
	 * @return trueの場合は値、falseの場合は列を指す
	 */
	boolean isText() {
		return text != null;
	}
	
	@Override
	public String toString() {
		return (text == null) ? new StringBuilder().append(num).append("列目の値").toString():
				new StringBuilder().append('\"').append(text).append('\"').toString();
	}
	
	/**
	 * @param list
	 * @return 対象となる値
	 */
	public String get(List<String> list) {
		if(text != null) {
			return text;
		}
		
		// Column numbers are 1-based, so num 1 reads index 0. A column past the row's end gives
		// null, while a null cell gives an empty string.
		int idx = num - 1;
		if(list.size() <= idx ) {
			return null;
		}
		String val = list.get(idx);
		return (val == null) ? "" : val;
		
	}
	
	public String getText() {
		return text == null ? String.valueOf(num) : text;
	}
	
}
