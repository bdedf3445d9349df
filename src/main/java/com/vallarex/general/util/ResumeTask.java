/*
 * Reports onResume for the stored context to MobclickAgent from a background thread, only when
 * StatsTasks.debugLevel is above zero. PauseTask is its counterpart.
 */
package com.vallarex.general.util;

import android.content.Context;
import android.os.AsyncTask;

import com.umeng.analytics.MobclickAgent;

final class ResumeTask extends AsyncTask {
	final Context context;

	ResumeTask(Context context) {
		this.context = context;
	}

	protected String runInBackground(Object... params) {
		if (StatsTasks.debugLevel > 0) {
			MobclickAgent.onResume(context);
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runInBackground(params);
	}
}
