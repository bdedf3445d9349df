/*
 * On a background thread, starts the "SplashScreen" page and then reports a resume, only when
 * StatsTasks.debugLevel is positive. The page name must match the one in PageEndTask for the two
 * calls to pair up.
 */
package com.vallarex.general.util;

import android.content.Context;
import android.os.AsyncTask;

import com.umeng.analytics.MobclickAgent;

final class PageStartTask extends AsyncTask {
	final Context context;

	PageStartTask(Context context) {
		this.context = context;
	}

	protected String runInBackground(Object... params) {
		if (StatsTasks.debugLevel > 0) {
			// 记录启动页的页面开始
			MobclickAgent.onPageStart("SplashScreen");
			MobclickAgent.onResume(context);
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runInBackground(params);
	}
}
