// Stand-in for the UMeng social sharing SDK: an image to share, from a drawable id or a URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private final Object image;

	public UMImage(Context context, int resId) {
		image = resId;
	}

	public UMImage(Context context, String url) {
		image = url;
	}

	/** 供测试读取：drawable id（Integer）或图片地址（String） */
	public Object getImage() {
		return image;
	}
}
