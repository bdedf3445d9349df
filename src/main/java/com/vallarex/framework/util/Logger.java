/*
 * Thin wrappers over android.util.Log; the one-argument error always uses the fixed tag "Logger".
 */
package com.vallarex.framework.util;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {

	private static final String TAG = "Logger";

	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}
}
