/*
 * Pair of a key and a value, both final. It does not override equals or hashCode, so two entries
 * compare by identity.
 */
package com.pelvavik.common.fw.collection;

import java.io.Serializable;

/**
 * キーと値の組です。
 */
public class KvEntry<K, V> implements Serializable {

	private static final long serialVersionUID = 7208146312405879921L;

	private final K key;

	private final V value;

	public KvEntry(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}

	public V getValue() {
		return value;
	}
}
