/*
 * HashMap with String keys that lowercases every key in put, get, containsKey, remove and putAll,
 * so keys that differ only in case share one entry, and keySet and entrySet show the lowercased
 * forms.
 */
package com.pelvavik.common.fw.collection;

import java.util.HashMap;
import java.util.Map;

/**
 * キーに指定した文字列の大文字小文字を無視するマップです。
 *
 * @param <V> 値の型
 */
public class CaseInsensitiveMap<V> extends HashMap<String, V>{
	private static final long serialVersionUID = 408030602160354920L;

	@Override
	public V put(String item, V value) {
        // Unlike HashMap.put, this returns the new value, not the previous one, and a null key
        // throws NullPointerException.
        super.put(item.toLowerCase(), value);
        return value;
    }

	@Override
	public V get(Object key) {
        // key.toString() throws on a null key; for example, get("ABC") finds an entry that was put
        // as "Abc".
        return super.get(key.toString().toLowerCase());
    }

	@Override
	public boolean containsKey(Object key) {
		return super.containsKey(key.toString().toLowerCase());
	}

	@Override
	public V remove(Object key) {
		return super.remove(key.toString().toLowerCase());
	}

	@Override
	public void putAll(Map<? extends String, ? extends V> m) {
		// HashMap.putAll は put を通らないため、一件ずつ小文字にして入れる
		for (Map.Entry<? extends String, ? extends V> e : m.entrySet()) {
			put(e.getKey(), e.getValue());
		}
	}

}
