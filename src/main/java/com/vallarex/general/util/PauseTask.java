/*
 * Reports onPause for the stored context to MobclickAgent from a background thread, only when
 * StatsTasks.debugLevel is above zero. ResumeTask is its counterpart.
 */
package com.vallarex.general.util;

import android.content.Context;
import android.os.AsyncTask;

import com.umeng.analytics.MobclickAgent;

final class PauseTask extends AsyncTask {
	final Context context;

	PauseTask(Context context) {
		this.context = context;
	}

	protected String runInBackground(Object... params) {
		if (StatsTasks.debugLevel > 0) {
			MobclickAgent.onPause(context);
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runInBackground(params);
	}
}
