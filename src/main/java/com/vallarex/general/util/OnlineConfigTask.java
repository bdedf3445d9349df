/*
 * On a background thread, asks MobclickAgent to refresh its online configuration, only when
 * StatsTasks.debugLevel is positive. The task's result is always null.
 */
package com.vallarex.general.util;

import android.content.Context;
import android.os.AsyncTask;

import com.umeng.analytics.MobclickAgent;

final class OnlineConfigTask extends AsyncTask {
	final Context context;

	OnlineConfigTask(Context context) {
		this.context = context;
	}

	protected String runInBackground(Object... params) {
		if (StatsTasks.debugLevel > 0) {
			MobclickAgent.updateOnlineConfig(context);
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runInBackground(params);
	}
}
