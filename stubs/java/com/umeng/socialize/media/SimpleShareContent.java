// Stand-in for the UMeng social sharing SDK: the content one platform gets instead of the
// controller's defaults (QZoneShareContent, SinaShareContent). The stand-in's share panel shows
// only the controller's text, so the setters keep nothing.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class SimpleShareContent {
	public abstract SHARE_MEDIA getPlatform();

	public void setShareContent(String content) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String url) {
	}

	public void setShareImage(UMImage image) {
	}
}
