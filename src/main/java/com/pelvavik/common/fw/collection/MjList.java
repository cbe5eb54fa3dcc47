/*
 * Vector subclass that holds one CSV row, so it is synchronized and can be resized with setSize.
 * clone is narrowed to return MjList.
 */
package com.pelvavik.common.fw.collection;

import java.util.Arrays;
import java.util.Vector;

/**
 * CSVの1行分を表すリストです。
 * Vector と同じく setSize で長さを変えられます(足りない分は null で埋めます)。
 *
 * @param <E> 要素の型
 */
public class MjList<E> extends Vector<E> {

	private static final long serialVersionUID = -4617402532209376151L;

	public MjList() {
		super();
	}

	public MjList(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * 配列の内容をコピーして作成します。
	 */
	public MjList(E[] array) {
		// Arrays.asList only wraps the array, but Vector's collection constructor copies the
		// elements into its own storage, so later changes to the array do not show here.
		super(Arrays.asList(array));
	}

	@Override
	public synchronized MjList<E> clone() {
		// super.clone keeps the runtime class, so the cast holds. The copy is shallow, and the
		// elements are shared with the original.
		@SuppressWarnings("unchecked")
		MjList<E> ret = (MjList<E>) super.clone();
		return ret;
	}
}
