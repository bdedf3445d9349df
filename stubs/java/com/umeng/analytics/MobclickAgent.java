// Stand-in for the UMeng analytics SDK (usage statistics sent to UMeng; not available here). It
// sends nothing: each call is logged with android.util.Log under the tag MobclickAgent (messages
// like "onPageStart|SplashScreen" or "onEvent|1|{videoId=7, __ct__=...}").
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class MobclickAgent {
	private static void record(String call) {
		Log.i("MobclickAgent", call);
	}

	public static void updateOnlineConfig(Context context) {
		record("updateOnlineConfig|" + context.getClass().getSimpleName());
	}

	public static void onPageStart(String page) {
		record("onPageStart|" + page);
	}

	public static void onPageEnd(String page) {
		record("onPageEnd|" + page);
	}

	public static void onResume(Context context) {
		record("onResume|" + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		record("onPause|" + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId, HashMap params) {
		record("onEvent|" + eventId + "|" + params);
	}
}
