/*
 * Table data held as a list of rows, each row an MjList that may differ in length, plus a column
 * count that starts at -1. query returns a TynSortQuery. Each orderBy call adds one comparison
 * key, with earlier calls taking priority. execute sorts the rows in place by those keys and
 * reports where each row came from.
 */
package com.pelvavik.data;

import com.pelvavik.common.fw.collection.MjList;
import com.pelvavik.common.fw.sort.NullsOption;
import com.pelvavik.common.fw.sort.SortOrder;
import com.pelvavik.macro.ifs.ISortQuery;

import java.math.BigDecimal;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 表のデータです。1行が1つの MjList で、行ごとの長さは揃っていなくてもかまいません。
 */
@SuppressWarnings("rawtypes")
public class TynList extends MjList<MjList> {

	private static final long serialVersionUID = 3867069432510512264L;

	/** 列数。負の値は未確定 */
	private int colSize = -1;

	public TynList() {
		super();
	}

	public boolean add(String[] row) {
		return add(new MjList<String>(row));
	}

	public int getColSize() {
		return colSize;
	}

	public void setColSize(int colSize) {
		this.colSize = colSize;
	}

	/**
	 * 行を並べ替える問い合わせを作ります。
	 */
	public ISortQuery query() {
		return new TynSortQuery(this);
	}

	/**
	 * 行の並べ替えです。orderBy で指定した順にキーになります。
	 * 空の値(null、空文字、行の長さを超えた列)は NullsOption に従って並べます。
	 */
	public static class TynSortQuery implements ISortQuery {

		private final TynList list;

		/**
		 * Kept in orderBy call order; a later key only breaks ties left by earlier ones.
		 */
		private final List<Comparator<MjList>> keys = new ArrayList<Comparator<MjList>>();

		public TynSortQuery(TynList list) {
			this.list = list;
		}

		/**
		 * @param asNumber 数値として比較するなら true(数値でない値は数値の後ろ)
		 */
		public TynSortQuery orderBy(final int col, final SortOrder order, final NullsOption nulls,
				final boolean ignoreCase, final boolean ignoreWidth, final boolean asNumber) {
			final int sign = order == SortOrder.DESC ? -1 : 1;
			keys.add(new Comparator<MjList>() {
				@Override
				public int compare(MjList r1, MjList r2) {
					String v1 = value(r1, col);
					String v2 = value(r2, col);
					// With one value empty, nullFirst is -1 when the left value is empty.
					// NULLS_FIRST and NULLS_END ignore the sort order. NULLS_LARGETST puts empties
					// last when ascending and first when descending. Other options do the reverse.
					// For example, ascending NULLS_LARGETST with v1 empty returns 1.
					if (v1 == null || v2 == null) {
						if (v1 == v2) {
							return 0;
						}
						int nullFirst = v1 == null ? -1 : 1;
						switch (nulls) {
						case NULLS_FIRST:
							return nullFirst;
						case NULLS_END:
							return -nullFirst;
						case NULLS_LARGETST:
							return -nullFirst * sign;
						default:
							return nullFirst * sign;
						}
					}
					if (ignoreWidth) {
						// NFKC folds full-width letters and digits into their half-width forms, so
						// "１２" and "12" compare equal.
						v1 = Normalizer.normalize(v1, Normalizer.Form.NFKC);
						v2 = Normalizer.normalize(v2, Normalizer.Form.NFKC);
					}
					if (asNumber) {
						BigDecimal n1 = number(v1);
						BigDecimal n2 = number(v2);
						if (n1 != null && n2 != null) {
							// Values are compared as numbers, so "9" sorts before "10". "1.0" and
							// "1" compare equal, which leaves the order to the next key.
							return n1.compareTo(n2) * sign;
						}
						if (n1 != null || n2 != null) {
							// When only one value is numeric, that value comes first when
							// ascending. For example, "5" against "abc" gives -1.
							return (n1 != null ? -1 : 1) * sign;
						}
					}
					return (ignoreCase ? v1.compareToIgnoreCase(v2) : v1.compareTo(v2)) * sign;
				}
			});
			return this;
		}

		/**
		 * The shorter overloads fill omitted options with NULLS_SMALLEST, ascending order, case-
		 * and width-sensitive text comparison.
		 */
		@Override
		public ISortQuery orderBy(int col, SortOrder order, NullsOption nulls, boolean ignoreCase, boolean ignoreWidth) {
			return orderBy(col, order, nulls, ignoreCase, ignoreWidth, false);
		}

		@Override
		public ISortQuery orderBy(int col, SortOrder order, NullsOption nulls, boolean ignoreCase) {
			return orderBy(col, order, nulls, ignoreCase, false, false);
		}

		@Override
		public ISortQuery orderBy(int col, SortOrder order, NullsOption nulls) {
			return orderBy(col, order, nulls, false, false, false);
		}

		@Override
		public ISortQuery orderBy(int col, SortOrder order) {
			return orderBy(col, order, NullsOption.NULLS_SMALLEST, false, false, false);
		}

		@Override
		public ISortQuery orderBy(int col) {
			return orderBy(col, SortOrder.ASC, NullsOption.NULLS_SMALLEST, false, false, false);
		}

		@Override
		public ISortQuery orderBy(int col, SortOrder order, boolean ignoreCase, boolean ignoreWidth) {
			return orderBy(col, order, NullsOption.NULLS_SMALLEST, ignoreCase, ignoreWidth, false);
		}

		@Override
		public ISortQuery orderBy(int col, SortOrder order, boolean ignoreCase) {
			return orderBy(col, order, NullsOption.NULLS_SMALLEST, ignoreCase, false, false);
		}

		/**
		 * リストを並べ替えます(安定ソート)。
		 *
		 * @return 並べ替え後の各位置にある行の、並べ替え前の位置
		 */
		@Override
		@SuppressWarnings("unchecked")
		public int[] execute() {
			// The rows are copied to an array first so that the list.set calls below cannot change
			// what is being compared.
			final MjList[] rows = list.toArray(new MjList[list.size()]);
			Integer[] order = new Integer[rows.length];
			for (int i = 0; i < order.length; i++) {
				order[i] = i;
			}
			// Row indexes are sorted rather than the rows themselves. Arrays.sort on objects is
			// stable, so rows that tie on every key keep their order. With no keys, nothing moves.
			Arrays.sort(order, new Comparator<Integer>() {
				@Override
				public int compare(Integer a, Integer b) {
					for (Comparator<MjList> key : keys) {
						int c = key.compare(rows[a], rows[b]);
						if (c != 0) {
							return c;
						}
					}
					return 0;
				}
			});
			int[] ret = new int[order.length];
			for (int i = 0; i < order.length; i++) {
				ret[i] = order[i];
				// For example, rows [b, a, c] sorted ascending on column 0 return [1, 0, 2], and
				// the list becomes [a, b, c].
				list.set(i, rows[order[i]]);
			}
			return ret;
		}

		/**
		 * 比較に使う値です。空の値は null です。
		 */
		private static String value(MjList row, int col) {
			if (col >= row.size()) {
				return null;
			}
			Object o = row.get(col);
			// A non-String cell counts as empty, the same as null or "".
			if (!(o instanceof String) || ((String) o).isEmpty()) {
				return null;
			}
			return (String) o;
		}

		private static BigDecimal number(String s) {
			try {
				// The value is trimmed and its commas removed, so "1,234" reads as 1234.
				// Unparseable text gives null.
				return new BigDecimal(s.trim().replace(",", ""));
			} catch (NumberFormatException e) {
				return null;
			}
		}
	}
}
