/*
 * Ordered list of key/value entries that can forbid duplicate keys. When duplicates are forbidden,
 * each put first removes the entry with an equal key, then adds the new pair at the given index or
 * at the end. get and remove scan from the front and act on the first entry whose key matches by
 * equals.
 */
package com.pelvavik.common.fw.collection;

import java.util.ArrayList;

/**
 * KeyとValueのセットのリストです。
 * 重複を許可する場合キーによるVの取得は先頭の要素のみ取得されます。
 *
 * @param <K> キーの型
 * @param <V> 値の型
 */
public class KvList<K, V> extends ArrayList<KvEntry<K, V>>{
	private static final long serialVersionUID = 4403572609048585134L;
	private boolean allowsDuplication;

	public KvList(boolean allowsKeyDuplication) {
		this.allowsDuplication = allowsKeyDuplication;
	}
	
	public KvList() {
		this(true);
	}
	

	public void put(int index, K key, V value) {
		// The old entry is removed before the insert, so if it came before index, the new pair
		// ends up one place further along among the original elements.
		if (!allowsDuplication) remove(key);
		add(index, new KvEntry<K, V>(key, value));
	}
	
	public void put(K key, V value) {
		if (!allowsDuplication) remove(key);
		add(new KvEntry<K, V>(key, value));
	}
	
	
	@Override
	public boolean remove(Object key) {
		int len = size();
		for (int i = 0; i < len; i++) {
			// Calls equals on the argument, so a null key throws NullPointerException, including
			// through put when duplicates are forbidden.
			if (key.equals(get(i).getKey())) {
				remove(i);
				return true;
			}
		}
		return false;
	}
	
	public V get(K key) {
		for (int i = 0; i < size(); i++) {
			KvEntry<K, V> e = get(i);
			// Here equals is called on the stored key, so an entry with a null key throws when it
			// is reached.
			if (e.getKey().equals(key)) return e.getValue();
		}
		return null;
	}
	

}
