// Stand-in for the UMeng social sharing SDK: the share platforms the app names (YIXIN is the
// non-circle side of UMYXHandler). SINA and TENCENT are on the panel without a handler.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN("微信", false),
	WEIXIN_CIRCLE("微信朋友圈", false),
	SINA("新浪微博", true),
	TENCENT("腾讯微博", true),
	QQ("QQ", false),
	QZONE("QQ空间", false),
	YIXIN("易信", false),
	YIXIN_CIRCLE("易信朋友圈", false);

	/** 面板上显示的名字 */
	public final String label;
	/** 不用注册 handler 就在面板上 */
	final boolean builtIn;

	SHARE_MEDIA(String label, boolean builtIn) {
		this.label = label;
		this.builtIn = builtIn;
	}
}
