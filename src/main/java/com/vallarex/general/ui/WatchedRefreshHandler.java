/*
 * Handler for MyWatchedActivity: code 0 refreshes the activity's adapter, and every message is
 * then passed on to the normal Handler dispatch.
 */
package com.vallarex.general.ui;

import android.os.Handler;
import android.os.Message;

class WatchedRefreshHandler extends Handler {
	final MyWatchedActivity activity;

	WatchedRefreshHandler(MyWatchedActivity activity) {
		this.activity = activity;
	}

	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.adapter.notifyDataSetChanged();
			break;
		}
		// Calling super still delivers posted Runnables and handleMessage after the refresh.
		super.dispatchMessage(msg);
	}
}
