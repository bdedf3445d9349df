// Stand-in for the UMeng social sharing SDK: an image to share, from a drawable id or a URL. The
// stand-in's share panel shows no image, so it keeps neither.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public UMImage(Context context, int resId) {
	}

	public UMImage(Context context, String url) {
	}
}
