// Stand-in for the UMeng social sharing SDK: a platform handler (app id, link, title). It contacts
// no platform; addToSocialSDK puts it on the share panel and logs it.
package com.umeng.socialize.sso;

import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
	private final String appId;
	private String targetUrl;
	private String title;

	protected UMSsoHandler(String appId) {
		this.appId = appId;
	}

	public abstract SHARE_MEDIA getPlatform();

	public void setTargetUrl(String url) {
		targetUrl = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void addToSocialSDK() {
		Log.i("UMSsoHandler", getPlatform() + " appId=" + appId + " url=" + targetUrl + " title=" + title);
		SocializeConfig.addHandler(this);
	}
}
