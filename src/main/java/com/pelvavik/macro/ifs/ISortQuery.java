/*
 * Builder for a table sort: each orderBy overload names a column with optional order, null
 * placement and case or width options, and returns the query so calls chain until execute returns
 * an int array.
 */
package com.pelvavik.macro.ifs;

import com.pelvavik.common.fw.sort.NullsOption;
import com.pelvavik.common.fw.sort.SortOrder;

public interface ISortQuery {

	public ISortQuery orderBy(int col, SortOrder order, NullsOption nulls, boolean ignoreCase, boolean ignoreWidth);
	public ISortQuery orderBy(int col, SortOrder order, NullsOption nulls, boolean ignoreCase);
	public ISortQuery orderBy(int col, SortOrder order, NullsOption nulls);
	public ISortQuery orderBy(int col, SortOrder order);
	public ISortQuery orderBy(int col);
	public ISortQuery orderBy(int col, SortOrder order, boolean ignoreCase, boolean ignoreWidth);
	public ISortQuery orderBy(int col, SortOrder order, boolean ignoreCase);

	public int[] execute();

}
