/*
 * Four choices for where null sort values go; SortKey defaults to NULLS_SMALLEST.
 */
package com.pelvavik.common.fw.sort;

public enum NullsOption {
	NULLS_FIRST,
	NULLS_END,
	NULLS_LARGETST,
	NULLS_SMALLEST
	
}
