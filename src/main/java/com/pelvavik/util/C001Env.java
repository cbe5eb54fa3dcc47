/*
 * Compile-time settings: four product type codes, the active product type (the first code) and a
 * debug flag that is off.
 */
package com.pelvavik.util;

public class C001Env {

	public static final int PRODUCT_TYPE_WI = 1;

	public static final int PRODUCT_TYPE_ZIP = 2;

	public static final int PRODUCT_TYPE_LINUX = 3;

	public static final int PRODUCT_TYPE_MAC = 4;

	public static final int PRODUCT_TYPE = PRODUCT_TYPE_WI;

	public static final boolean isDebugEnabled = false;
}
