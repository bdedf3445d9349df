// Stand-in for the UMeng social sharing SDK: the Yixin handler, for friends or (setToCircle) circle.
package com.umeng.socialize.yixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMYXHandler extends UMSsoHandler {
	private boolean toCircle;

	public UMYXHandler(Context context, String appId) {
		super(appId);
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	@Override
	public SHARE_MEDIA getPlatform() {
		return toCircle ? SHARE_MEDIA.YIXIN_CIRCLE : SHARE_MEDIA.YIXIN;
	}
}
