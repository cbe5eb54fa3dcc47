/*
 * Mutable sort settings for one column; fields left unset default to 0, null and false.
 */
package com.pelvavik.dto;

import com.pelvavik.common.fw.sort.NullsOption;
import com.pelvavik.common.fw.sort.SortOrder;

public class SortInfo {

	public int column;
	public SortOrder sortOrder;
	public NullsOption nullsOption;
	public boolean asNumber;
}
