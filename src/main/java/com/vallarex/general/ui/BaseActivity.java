/*
 * Reports each page's visible period to StatsTasks, starting on resume and ending on pause, for
 * activities that extend it.
 */
package com.vallarex.general.ui;

import android.app.Activity;

import com.vallarex.general.util.StatsTasks;

public class BaseActivity extends Activity {
	@Override
	public void onPause() {
		super.onPause();
		StatsTasks.trackPageEnd(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatsTasks.trackPageStart(this);
	}
}
