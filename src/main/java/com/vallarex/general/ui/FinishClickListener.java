/*
 * Click listener that closes the MyOfflineActivity it was built with, on any click of the view it
 * is attached to.
 */
package com.vallarex.general.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final MyOfflineActivity activity;

	FinishClickListener(MyOfflineActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.finish();
	}
}
