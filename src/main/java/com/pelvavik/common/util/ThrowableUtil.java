/*
 * Follows getCause links down to the deepest cause. The self-check stops at a throwable that names
 * itself as its cause.
 */
package com.pelvavik.common.util;

public class ThrowableUtil {

	private ThrowableUtil() {
	}

	/**
	 * 最も内側の原因を返します。原因がなければ t 自身を返します。
	 */
	public static Throwable getInitialCause(Throwable t) {
		Throwable ret = t;
		while (ret.getCause() != null && ret.getCause() != ret) {
			ret = ret.getCause();
		}
		return ret;
	}
}
