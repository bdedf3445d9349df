package com.vallarex.general.ui;

import android.view.View;

/**
 * Click listener that closes the offline activity.
 */
class FinishClickListener implements View.OnClickListener {
	final MyOfflineActivity activity;

	FinishClickListener(MyOfflineActivity paramMyOfflineActivity) {
		this.activity = paramMyOfflineActivity;
	}

	public void onClick(View paramView) {
		this.activity.finish();
	}
}
