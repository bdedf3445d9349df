// Stand-in for the UMeng social sharing SDK's share controller. It reaches no platform: openShare
// shows an AlertDialog titled with the share text and listing the panel's platforms, and logs it.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.SimpleShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.List;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;

	public void setShareContent(String content) {
		shareContent = content;
	}

	/** 各平台默认的图片；替身的面板不显示图片 */
	public void setShareMedia(UMImage image) {
	}

	/** 某一平台专用的内容；替身的面板只显示默认的文字 */
	public void setShareMedia(SimpleShareContent content) {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void openShare(Activity activity, boolean forceLogin) {
		List<SHARE_MEDIA> platforms = config.getPlatforms();
		String[] labels = new String[platforms.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = platforms.get(i).label;
		}
		Log.i("UMSocialService", "openShare " + platforms + " " + shareContent);
		new AlertDialog.Builder(activity).setTitle(shareContent).setItems(labels, null).show();
	}
}
