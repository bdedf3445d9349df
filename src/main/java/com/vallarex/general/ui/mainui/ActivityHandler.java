/*
 * Handler bound to IndicatorFragmentActivity. On message 1000 it plays the activity's video list
 * from its start index and selected id in "online" mode. Any exception during dispatch is reported
 * through LogReporter instead of propagating.
 */
package com.vallarex.general.ui.mainui;

import android.os.Handler;
import android.os.Message;

import com.vallarex.general.util.LogReporter;

class ActivityHandler extends Handler {

	final IndicatorFragmentActivity activity;
	
	ActivityHandler(IndicatorFragmentActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		try {
			switch (msg.what) {
				case 1000: // 开始播放
					activity.playerHost.play(activity.videoList, activity.startIndex, activity.selectedId, "online");
					break;
				default:
					break;
			}
			super.dispatchMessage(msg);
		} catch (Exception e) {
			LogReporter.reportMessage("IndicatorFragment|dispatchMessage|" + e.getLocalizedMessage());
		}
	}
}
