/*
 * Set of ints kept in a plain array in which 0 marks a free slot, so escape stores the value 0 as
 * -9999. put reuses the first free slot or, if none is left, grows the array and appends; remove
 * zeroes a slot and lowers size, which leaves a hole. Because of these holes, indexOf and
 * getRowerCount scan the whole array rather than only the first size slots, and modify packs the
 * used slots into a smaller array.
 */
package com.pelvavik.common.fw.collection;

import java.util.Arrays;

public class IntSet {

	private int[] elementData;
	private int size;
	/**
	 * Kept so that removeAll can allocate a fresh array of the starting length.
	 */
	private int initialCapacity;

	public IntSet() {
		this(5);
	}

	public IntSet(int initialCapacity) {
		this.initialCapacity = initialCapacity;
		if (initialCapacity < 0)
			throw new IllegalArgumentException("Illegal Capacity: "
					+ initialCapacity);

		this.elementData = new int[initialCapacity];
	}
	
	public void put(int e) {
		if (contains(e)) return;
		// removeで空いたスロット(0)を探す。無ければ末尾に追加する
		int index = -1;
		for (int i = 0; i < elementData.length && index < 0; i++) {
			if (elementData[i] == 0) index = i;
		}
		// No free slot means every slot is full, so size equals the array length and index size is
		// the first slot added by the growth.
		if (index < 0) {
			ensureCapacity(size+1);
			index = size;
		}
		elementData[index] = escape(e);
		size++;
	}

	public boolean contains(int e) {
		if (indexOf(e) >= 0) return true;
		return false;
	}

	public int indexOf(int e) {
		e = escape(e);
		// removeで空いたスロットがあるため、sizeまでではなく配列全体を探す
		for (int i = 0; i < elementData.length; i++) {
			if (e == elementData[i]) return i;
		}
		return -1;
	}

	public void remove(int e) {
		int index = indexOf(e);
		if (index >= 0) {
			elementData[index] = 0;
			size--;
		}
	}

	public void removeAll() {

		this.elementData = new int[initialCapacity];
		this.size = 0;
	}

	public void ensureCapacity(int minCapacity) {
		int oldCapacity = elementData.length;
		if (minCapacity > oldCapacity) {
			// Grows by about half, so a length of 5 becomes 5*3/2+1 = 8; a larger minCapacity
			// takes precedence.
			int newCapacity = (oldCapacity * 3) / 2 + 1;
			if (newCapacity < minCapacity)
				newCapacity = minCapacity;
			elementData = Arrays.copyOf(elementData, newCapacity);
		}
	}
	
	
	public void modify() {
		int[] oldData = elementData;
		// The new length is size*3/2+1, so 4 entries give 7 slots, and the packed values fill the
		// front.
		elementData = new int[size * 3 / 2 + 1];
		for (int i = 0, j = 0; i < oldData.length; i++) {
			int e = oldData[i];
			if (e != 0) elementData[j++] = e;
		}
	}
	
	/**
	 * Counts used slots whose stored value is below bound.
	 */
	public int getRowerCount(int bound) {
		int ret = 0;
		for (int e :elementData) {
			if (e != 0 && e < bound) ret++;
		}
		return ret;
	}
	
	// 0は空きスロットを表すため、値0は別の値に置き換えて保持する
	private int escape(int value) {
		return value == 0 ? -9999 : value;
	}

}
