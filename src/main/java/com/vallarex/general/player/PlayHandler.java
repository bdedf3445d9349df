/*
 * Handles messages posted to PlayFragment's handler. Message 101 carries segment paths from
 * startVideo under "online_url" and hands them, with the play cache directory, to the fragment's
 * video view; a missing or empty list shows an error toast and stops playback. Message 103, posted
 * with a delay from onConfigurationChanged, returns orientation to the sensor, and 102 only shows
 * an error toast.
 */
package com.vallarex.general.player;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.vallarex.framework.util.StorageUtil;
import com.vallarex.general.Application;

import java.util.ArrayList;
import java.util.Iterator;

class PlayHandler extends Handler {
	final PlayFragment fragment;

	PlayHandler(PlayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 101) {
			ArrayList<String> source = msg.getData().getStringArrayList("online_url");

			if ((source != null) && (source.size() > 0)) {
				// The list is copied into an array in the same order as startVideo built it,
				// segment 0 first.
				String[] urls = new String[source.size()];
				int i = 0;
				Iterator iter = source.iterator();

				while (iter.hasNext()) {
					urls[i] = (String) iter.next();
					++i;
				}

				this.fragment.videoView.setVideoSegments(urls, StorageUtil.getPlayVideoCacheDir(Application.getInstance()));
			} else {
				Toast.makeText(Application.getInstance(), "视频地址有误，请重新点击播放", Toast.LENGTH_LONG).show();
				// With true, stopPlayback leaves the video layout as it is.
				this.fragment.stopPlayback(true);
			}
		} else {
			if (msg.what == 103) {
				this.fragment.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			} else {
				if (msg.what == 102)
					Toast.makeText(Application.getInstance(), "视频地址有误，请重新点击播放", Toast.LENGTH_LONG).show();
			}
		}
	}
}
