/*
 * Offers Android-style v, d, i, w and e logging calls, with and without a Throwable. Every method
 * body is empty, so these calls write nothing, though any message string is still built by the
 * caller.
 */
package com.iflytek.bla.utils;

public class BLALog {
	@SuppressWarnings("unused")
	private static final boolean DEBUG = false;
	public static void v(String tag, String msg) {
	}

	public static void v(String tag, String msg, Throwable t) {
	}

	public static void w(String tag, String msg) {
	}

	public static void w(String tag, String msg, Throwable t) {
	}

	public static void i(String tag, String msg, Throwable t) {
	}

	public static void d(String tag, String msg) {
	}

	public static void d(String tag, String msg, Throwable t) {
	}

	public static void e(String tag, String msg) {
	}

	public static void e(String tag, String msg, Throwable t) {
	}

	public static void i(String tag, String msg) {
	}
}
