/*
 * On a background thread, ends the "SplashScreen" page and reports a pause for the stored context,
 * only when StatsTasks.debugLevel is above zero. PageStartTask makes the matching calls.
 */
package com.vallarex.general.util;

import android.content.Context;
import android.os.AsyncTask;

import com.umeng.analytics.MobclickAgent;

final class PageEndTask extends AsyncTask {
	final Context context;

	PageEndTask(Context context) {
		this.context = context;
	}

	protected String runInBackground(Object... params) {
		if (StatsTasks.debugLevel > 0) {
			MobclickAgent.onPageEnd("SplashScreen");
			MobclickAgent.onPause(context);
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runInBackground(params);
	}
}
