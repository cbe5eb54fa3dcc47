/*
 * Tree of grep conditions evaluated against one row given as a list of strings. Each container is
 * an AND or OR group whose children are Condition leaves or nested containers. matches walks the
 * children in order and stops at the first child that decides the group. toString joins children
 * with the Japanese words for and and or, adding parentheses around nested groups that have more
 * than one child. Condition compares two Value operands with an operator indexed into OPERATORS.
 */
package com.pelvavik.grep;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Grep の条件の木です。AND または OR のグループが、条件(Condition)と下位のグループを持ちます。
 */
public class ConditionContainer {

	/** OR の場合は true、AND の場合は false */
	private boolean or;

	/** Condition または ConditionContainer */
	private List<Object> children = new ArrayList<Object>();

	public ConditionContainer() {
		this(false);
	}

	public ConditionContainer(boolean or) {
		this.or = or;
	}

	public boolean isOr() {
		return or;
	}

	public List<Object> getChildren() {
		return children;
	}

	/**
	 * Accepts any object, but matches casts every child that is not a Condition to
	 * ConditionContainer, so only those two types can be added.
	 */
	public void add(Object child) {
		children.add(child);
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	/**
	 * 行が条件を満たすかを返します。AND はすべて、OR はいずれかの子を満たす場合です。
	 */
	public boolean matches(List<String> row) {
		for (Object child : children) {
			boolean matched = (child instanceof Condition) ? ((Condition) child).matches(row)
					: ((ConditionContainer) child).matches(row);
			// Short-circuit: in OR a true child returns true, and in AND a false child returns
			// false. For example, AND over true then false stops at the second child and returns
			// false.
			if (matched == or) {
				return matched;
			}
		}
		// When no child decides the group, AND returns true and OR returns false; an empty group
		// gives the same results.
		return !or;
	}

	@Override
	public String toString() {
		if (children.isEmpty()) {
			return "(条件なし)";
		}
		StringBuilder sb = new StringBuilder();
		for (Object child : children) {
			if (sb.length() > 0) {
				sb.append(or ? " または " : " かつ ");
			}
			// A nested group with a single child prints without parentheses.
			if (child instanceof ConditionContainer && ((ConditionContainer) child).children.size() > 1) {
				sb.append('(').append(child).append(')');
			} else {
				sb.append(child);
			}
		}
		return sb.toString();
	}

	/**
	 * 二つの値を比べる条件です。
	 */
	public static class Condition {

		/** 比較の種類の表示名(インデックスが種類) */
		public static final String[] OPERATORS = { "と等しい", "と等しくない", "を含む", "を含まない", "で始まる", "で終わる",
				"の正規表現に一致する" };

		/**
		 * These indexes must follow the order of OPERATORS, which toString indexes with operator.
		 */
		public static final int EQUALS = 0;
		public static final int NOT_EQUALS = 1;
		public static final int CONTAINS = 2;
		public static final int NOT_CONTAINS = 3;
		public static final int STARTS_WITH = 4;
		public static final int ENDS_WITH = 5;
		public static final int REGEX = 6;

		private final Value left;

		private final int operator;

		private final Value right;

		/**
		 * Cached regex for a text right operand, compiled at the first regex match and reused
		 * afterwards.
		 */
		private Pattern pattern;

		public Condition(Value left, int operator, Value right) {
			this.left = left;
			this.operator = operator;
			this.right = right;
		}

		public Value getLeft() {
			return left;
		}

		public int getOperator() {
			return operator;
		}

		public Value getRight() {
			return right;
		}

		/**
		 * 行の値を比べます。列が行の外にある場合は満たしません。
		 */
		public boolean matches(List<String> row) {
			String l = left.get(row);
			String r = right.get(row);
			// A null from either side makes every operator false, including NOT_EQUALS and
			// NOT_CONTAINS.
			if (l == null || r == null) {
				return false;
			}
			switch (operator) {
			case EQUALS:
				return l.equals(r);
			case NOT_EQUALS:
				return !l.equals(r);
			case CONTAINS:
				return l.contains(r);
			case NOT_CONTAINS:
				return !l.contains(r);
			case STARTS_WITH:
				return l.startsWith(r);
			case ENDS_WITH:
				return l.endsWith(r);
			// Every operator other than 0 to 5, not only REGEX, takes this branch, and find
			// accepts a match anywhere in the left value.
			default:
				// 値の正規表現は一度だけコンパイルする
				Pattern p = right.isText() ? pattern : Pattern.compile(r);
				if (p == null) {
					p = pattern = Pattern.compile(r);
				}
				return p.matcher(l).find();
			}
		}

		@Override
		public String toString() {
			return left + " が " + right + " " + OPERATORS[operator];
		}
	}
}
