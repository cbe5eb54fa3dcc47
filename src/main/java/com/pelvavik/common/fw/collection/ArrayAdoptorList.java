/*
 * Read-only List view over an array that setData can swap. The array is held, not copied, and size
 * is 0 while none is set.
 */
package com.pelvavik.common.fw.collection;

import java.util.AbstractList;

/**
 * 配列を List として見せるアダプタです。setData で中身の配列を差し替えて使い回します。
 */
public class ArrayAdoptorList<E> extends AbstractList<E> {

	private E[] data;

	public ArrayAdoptorList() {
	}

	public void setData(E[] data) {
		this.data = data;
	}

	@Override
	public E get(int index) {
		return data[index];
	}

	@Override
	public int size() {
		// Changes made to the array through setData show up at once, because the view reads the
		// array on each call.
		return data == null ? 0 : data.length;
	}
}
