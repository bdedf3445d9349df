/*
 * Formats a millisecond timestamp as a date in the default time zone, with an empty string for
 * null.
 */
package com.vallarex.general.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/**
	 * 毫秒时间转为 yyyy-MM-dd, 没有时间时为空串
	 */
	public static String formatDate(Long ms) {
		if (ms == null) {
			return "";
		}
		// A new SimpleDateFormat each call, so no formatter is shared between calls.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}
}
