/*
 * Formats the current local time. A new SimpleDateFormat is created on each call because that
 * class is not thread-safe.
 */
package com.iflytek.bla.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BLADateUtil {

	public static String getNowTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
