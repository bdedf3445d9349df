// Stand-in for the UMeng analytics SDK (usage statistics sent to UMeng; not available here). It
// sends nothing: each call is logged with android.util.Log and kept, in order, in the public list
// `calls` (entries like "onPageStart|SplashScreen" or "onEvent|1|{videoId=7, __ct__=...}").
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MobclickAgent {
	/** 收到的调用，按先后顺序（各统计任务在后台线程调用） */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static void record(String call) {
		Log.i("MobclickAgent", call);
		calls.add(call);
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
