/*
 * Opens the social share panel after configuring one shared service with text, images and a
 * handler per platform. shareApp and shareContent only gather a url, title, text and images, from
 * resources or from a TVListContent, and pass them to share. share points every handler at the
 * same target url and adds QZone and Sina content. It then removes TENCENT, sets the platform
 * order and only then calls openShare, so all configuration is in place before the panel appears.
 */
package com.vallarex.general.util;

import android.app.Activity;

import com.vallarex.app.jianfei.R;
import com.vallarex.general.AppConfig;
import com.vallarex.general.bean.TVListContent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.yixin.controller.UMYXHandler;

public class ShareUtil {
	public static void shareApp(final Activity activity){
		// The same image is passed as both the small and the big image, so Sina shows this picture
		// too.
		UMImage image = new UMImage(activity.getApplicationContext(),  R.drawable.share_image);
		String url = activity.getResources().getString(R.string.share_download_url);
		String title = activity.getResources().getString(R.string.share_download_title);
		String content = activity.getResources().getString(R.string.share_download_content);
		share(activity, url,title,content, image,image);
	}

	public static void shareContent(final Activity activity,final TVListContent content){
		// The small picture becomes the default share media, while the big one is used only for
		// the Sina content.
		UMImage image = new UMImage(activity.getApplicationContext(), content.getSpic());
		UMImage bigImage = new UMImage(activity.getApplicationContext(),  content.getBpic());
		String url = content.getShareUrl();
		if(url!=null){
			// Each ".html" becomes "/<shareId>.html".
			url = url.replaceAll("\\.html", "/"+AppConfig.shareId+".html");
		}
		String title = content.getTitle();
		// The text is the title, a space, the share_url_title string and then the rewritten url,
		// with no separator before the url.
		String shareContent = title+" "+activity.getResources().getString(R.string.share_url_title)+url;
		share(activity, url, title, shareContent, image, bigImage);
	}
	
	public static void share(final Activity activity, String url ,String title, String content,  UMImage image, UMImage bigImage ){
		// The service is looked up by the key "com.umeng.share". The QZone and Sina content
		// objects built below are also set on it through setShareMedia.
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		mController.setShareContent(content);
		mController.setShareMedia(image);
		// 设置微信好友
		String weixinAppId = activity.getString(R.string.weixin_appID);
		String weixinAppSecret = activity.getString(R.string.weixin_appSecret);
		UMWXHandler wxHandler = new UMWXHandler(activity,weixinAppId,weixinAppSecret);
		wxHandler.setTargetUrl(url);
		wxHandler.addToSocialSDK();
		// 设置微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(activity,weixinAppId,weixinAppSecret);
		wxCircleHandler.setTargetUrl(url);
		wxCircleHandler.setTitle(content);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// QQ分享
		// 添加QQ支持, 并且设置QQ分享内容的target url
		String umQQAppID = activity.getString(R.string.qq_appID);
		String umQQAppSecret = activity.getString(R.string.qq_appSecret);
		// The QQ handler gets the short title. The QZone handler gets only the url, and the QZone
		// title comes from the share_title resource on QZoneShareContent.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, umQQAppID, umQQAppSecret);
		qqSsoHandler.setTargetUrl(url);
		qqSsoHandler.setTitle(title);
		qqSsoHandler.addToSocialSDK();

		QZoneSsoHandler qzoneSsoHandler = new QZoneSsoHandler(activity, umQQAppID, umQQAppSecret);
		qzoneSsoHandler.setTargetUrl(url);
		qzoneSsoHandler.addToSocialSDK();
		
		QZoneShareContent qZoneShareContent = new QZoneShareContent();
		qZoneShareContent.setShareContent(content);
		qZoneShareContent.setTargetUrl(url);//qq主体分享地址
		qZoneShareContent.setTitle(activity.getResources().getString(R.string.share_title));
		qZoneShareContent.setShareImage(image);
		mController.setShareMedia(qZoneShareContent);

		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(content);
		// Sina gets bigImage instead of image, and no target url is set for it.
		sinaContent.setShareImage(bigImage);
		mController.setShareMedia(sinaContent);
		
		//易信分享
		String APP_ID = activity.getString(R.string.yixin_appID);
		UMYXHandler yxhandler = new UMYXHandler(activity, APP_ID);
		yxhandler.setTargetUrl(url);
		yxhandler.setTitle(title);
		// Yixin is set to circle mode, which matches YIXIN_CIRCLE in the platform order below.
		yxhandler.setToCircle(true);
		yxhandler.addToSocialSDK();
		
		
		mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
		// Six platforms are listed, with WEIXIN_CIRCLE shown first.
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.YIXIN_CIRCLE);
		mController.openShare(activity, false);
	}
}
