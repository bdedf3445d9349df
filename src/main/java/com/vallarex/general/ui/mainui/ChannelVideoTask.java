/*
 * Background task that posts the '#'-joined channel id string to the userChannel API with gzip
 * request params. It returns the raw response string, or null when no network connection is
 * present.
 */
package com.vallarex.general.ui.mainui;

import android.os.AsyncTask;

import com.vallarex.general.net.HttpManager;
import com.vallarex.general.net.RequestParams;
import com.vallarex.general.network.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

class ChannelVideoTask extends AsyncTask {

	final IndicatorFragmentActivity activity;
	final String channel;

	ChannelVideoTask(IndicatorFragmentActivity inActivity, String allIds) {
		activity = inActivity;
		channel = allIds;
	}

	/**
	 * Runs on the AsyncTask worker thread through doInBackground; the varargs params are passed in
	 * but not read.
	 */
	protected String requestChannelVideos(Object... params) {
		String response = null;
		if (NetworkUtil.isNetworkConnected()) {
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("channel", channel);
			Map<String, String> feedParams = RequestParams.buildGzipParams(datas, "vk.app.userChannel", String.valueOf(0));
			response = HttpManager.getInstance().postRequest("http://api.videohub.example/vk_app_api/videoURI", feedParams);
		}
		return response;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return requestChannelVideos(params);
	}
}
