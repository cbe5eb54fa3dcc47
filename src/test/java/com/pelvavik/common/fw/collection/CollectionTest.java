package com.pelvavik.common.fw.collection;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
}
