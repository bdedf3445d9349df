/*
 * Static shortcuts to Android's Toast, TextUtils and NetworkUtil's connectivity check, gathered
 * behind one class.
 */
package com.vallarex.general.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vallarex.general.network.NetworkUtil;

public class NetworkUtils {

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static boolean isEmpty(String text) {
		// True for null as well as for a zero-length string.
		return TextUtils.isEmpty(text);
	}

	public static boolean isAvailable() {
		return NetworkUtil.isNetworkConnected();
	}
}
