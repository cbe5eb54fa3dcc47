/*
 * Declares a public class with no declared fields or methods.
 */
package com.pelvavik.util;

public class FindUtil {
}
