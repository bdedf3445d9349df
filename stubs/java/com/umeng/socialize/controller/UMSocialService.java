// Stand-in for the UMeng social sharing SDK's share controller. It reaches no platform: openShare
// shows an AlertDialog titled with the share text and listing the panel's platforms, logs it, and
// keeps it in the public static `lastShare` (platforms in panel order, text, default image, the
// per-platform contents, and the handlers with each platform's link and title).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.SimpleShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
	/** 最后一次打开的分享面板，供测试读取 */
	public static Share lastShare;

	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private UMImage shareImage;
	private final Map<SHARE_MEDIA, SimpleShareContent> contents = new HashMap<SHARE_MEDIA, SimpleShareContent>();

	public void setShareContent(String content) {
		shareContent = content;
	}

	/** 各平台默认的图片 */
	public void setShareMedia(UMImage image) {
		shareImage = image;
	}

	/** 某一平台专用的内容，替换该平台之前设的 */
	public void setShareMedia(SimpleShareContent content) {
		contents.put(content.getPlatform(), content);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void openShare(Activity activity, boolean forceLogin) {
		List<SHARE_MEDIA> platforms = config.getPlatforms();
		Map<SHARE_MEDIA, UMSsoHandler> handlers = new HashMap<SHARE_MEDIA, UMSsoHandler>();
		String[] labels = new String[platforms.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = platforms.get(i).label;
			handlers.put(platforms.get(i), SocializeConfig.getHandler(platforms.get(i)));
		}
		lastShare = new Share(platforms, shareContent, shareImage, new HashMap<SHARE_MEDIA, SimpleShareContent>(contents), handlers);
		Log.i("UMSocialService", "openShare " + platforms + " " + shareContent);
		new AlertDialog.Builder(activity).setTitle(shareContent).setItems(labels, null).show();
	}

	public static class Share {
		public final List<SHARE_MEDIA> platforms;
		public final String text;
		public final UMImage image;
		public final Map<SHARE_MEDIA, SimpleShareContent> contents;
		public final Map<SHARE_MEDIA, UMSsoHandler> handlers;

		Share(List<SHARE_MEDIA> platforms, String text, UMImage image, Map<SHARE_MEDIA, SimpleShareContent> contents,
				Map<SHARE_MEDIA, UMSsoHandler> handlers) {
			this.platforms = platforms;
			this.text = text;
			this.image = image;
			this.contents = contents;
			this.handlers = handlers;
		}
	}
}
