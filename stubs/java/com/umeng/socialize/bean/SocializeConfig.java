// Stand-in for the UMeng social sharing SDK: the share panel's platform set. Handlers added with
// addToSocialSDK are kept here for every controller; removePlatform and setPlatformOrder belong to
// one controller's config.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SocializeConfig {
	private static final Map<SHARE_MEDIA, UMSsoHandler> handlers = new HashMap<SHARE_MEDIA, UMSsoHandler>();

	private final List<SHARE_MEDIA> removed = new ArrayList<SHARE_MEDIA>();
	private List<SHARE_MEDIA> order = new ArrayList<SHARE_MEDIA>();

	public static void addHandler(UMSsoHandler handler) {
		handlers.put(handler.getPlatform(), handler);
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
		removed.addAll(Arrays.asList(platforms));
	}

	public void setPlatformOrder(SHARE_MEDIA... platforms) {
		order = Arrays.asList(platforms);
	}

	/**
	 * 面板上的平台：先按设定的顺序，其余按枚举顺序；去掉被移除的和没有 handler 的
	 */
	public List<SHARE_MEDIA> getPlatforms() {
		List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(order);
		for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
			if (!platforms.contains(platform)) {
				platforms.add(platform);
			}
		}
		Iterator<SHARE_MEDIA> iter = platforms.iterator();
		while (iter.hasNext()) {
			SHARE_MEDIA platform = iter.next();
			if (removed.contains(platform) || (!platform.builtIn && !handlers.containsKey(platform))) {
				iter.remove();
			}
		}
		return platforms;
	}
}
