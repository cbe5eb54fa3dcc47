/*
 * Measures elapsed time between start and stop through one shared static field, printing whole
 * milliseconds to standard output.
 */
package com.pelvavik.util;

import java.util.concurrent.TimeUnit;

public class Timer {
	private static long start = 0L;

	private Timer() {

	}

	public static void start() {
		start = System.nanoTime();
	}

	public static void stop() {
		long end = System.nanoTime();
		System.out.println(TimeUnit.NANOSECONDS.toMillis(end - start) + "ミリ秒");
	}
}
