/*
 * Sends one named event with its parameter map to MobclickAgent from a background thread, only
 * when StatsTasks.debugLevel is positive.
 */
package com.vallarex.general.util;

import android.os.AsyncTask;

import com.vallarex.general.Application;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

final class StatsEventTask extends AsyncTask {
	final HashMap eventParams;
	final long timestamp;
	final String eventName;

	StatsEventTask(HashMap eventParams, long timestamp, String eventName) {
		this.eventParams = eventParams;
		this.timestamp = timestamp;
		this.eventName = eventName;
	}

	protected String runInBackground(Object... params) {
		if (StatsTasks.debugLevel > 0) {
			// This writes into the caller's own map, so the map passed to StatsTasks.onEvent gains
			// the key. For example, a timestamp of 1500 is stored as "1500".
			eventParams.put("__ct__", String.valueOf(timestamp));
			MobclickAgent.onEvent(Application.getContext(), eventName, eventParams);
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runInBackground(params);
	}
}
