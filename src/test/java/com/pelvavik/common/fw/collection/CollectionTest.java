/*
 * Checks that IntSet keeps the other values after a remove and after a new value is put into the
 * freed slot. It also checks that CaseInsensitiveMap matches keys regardless of case through put,
 * putAll, containsKey, get and remove.
 */
package com.pelvavik.common.fw.collection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

class CollectionTest {

	@Test
	void intSetKeepsValuesAfterRemove() {
		IntSet set = new IntSet();
		set.put(1);
		set.put(2);
		set.put(3);
		set.remove(1);
		assertTrue(set.contains(3));
		assertFalse(set.contains(1));

		// 空いたスロットに入れても、ほかの値を上書きしない
		set.put(4);
		assertTrue(set.contains(2));
		assertTrue(set.contains(3));
		assertTrue(set.contains(4));
	}

	@Test
	void caseInsensitiveMapIgnoresCaseEverywhere() {
		CaseInsensitiveMap<String> map = new CaseInsensitiveMap<>();
		map.put("Name", "a");
		map.putAll(Map.of("Type", "b"));
		assertTrue(map.containsKey("NAME"));
		assertEquals("b", map.get("type"));
		// remove with a differently cased key returns the value stored under "Name" and removes
		// the entry.
		assertEquals("a", map.remove("nAme"));
		assertFalse(map.containsKey("name"));
	}
}
