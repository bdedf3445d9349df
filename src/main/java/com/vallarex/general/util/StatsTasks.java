/*
 * Each entry point starts a new AsyncTask that makes one MobclickAgent call, so the caller does
 * not wait for it. Each task reads debugLevel and does nothing when it is zero or below.
 */
package com.vallarex.general.util;

import android.content.Context;
import android.os.AsyncTask;

import com.vallarex.general.AppConfig;

import java.util.HashMap;

/**
 * 统计请求的异步处理类
 */
public class StatsTasks {
	/**
	 * Copied from AppConfig.debugLevel once, when this class is initialised. A later change to
	 * AppConfig.debugLevel is not seen here.
	 */
	static int debugLevel = AppConfig.debugLevel;

	public static void updateOnlineConfig(final Context context) {
		AsyncTask task = new OnlineConfigTask(context);
		// Every call builds a new task because an AsyncTask instance can be executed only once.
		task.execute();
	}

	public static void onEvent(final String eventName, final HashMap<String,String> eventParams, final long timestamp) {
		AsyncTask task = new StatsEventTask(eventParams, timestamp, eventName);
		task.execute();
	}

	public static void trackPageStart(final Context context) {
		AsyncTask task = new PageStartTask(context);
		task.execute();
	}

	public static void trackPageEnd(final Context context) {
		AsyncTask task = new PageEndTask(context);
		task.execute();
	}

	public static void trackResume(final Context context) {
		AsyncTask task = new ResumeTask(context);
		task.execute();
	}

	public static void trackPause(final Context context) {
		AsyncTask task = new PauseTask(context);
		task.execute();
	}
}
