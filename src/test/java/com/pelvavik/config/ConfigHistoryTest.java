/*
 * Checks that an EditConf value written by flush is read back by a new instance, and that History
 * keeps a bounded, newest-first list without duplicates after release and reload.
 */
package com.pelvavik.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelvavik.common.util.History;
import com.pelvavik.constant.PathConstants;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ConfigHistoryTest {

	@Test
	void confValueSurvivesFlushAndReload() {
		EditConf conf = new EditConf();
		conf.setUndableCount(42);
		conf.flush();
		assertEquals(42, new EditConf().getUndableCount());

		// 既定値に戻すとキーが消え、読み直しても既定値
		conf.setUndableCount(30);
		conf.flush();
		assertEquals(30, new EditConf().getUndableCount());
	}

	@Test
	void historyKeepsNewestFirstWithoutDuplicates() {
		String path = PathConstants.HISTORY_DIR + "test.history";
		History history = History.getInstance(path, 3);
		history.clear();
		history.put("a");
		history.put("b");
		history.put("c");
		// With a limit of 3, putting a again moves it to the front, and then d pushes out the
		// oldest entry, b, so the reloaded list is d, a, c.
		history.put("a");
		history.put("d");
		History.releaseAll();

		assertEquals(Arrays.asList("d", "a", "c"), History.getInstance(path, 3).getAll());
	}
}
