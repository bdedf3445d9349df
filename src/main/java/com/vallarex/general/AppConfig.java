/*
 * Holds app-wide static settings read from manifest metadata, picks a video format from a stream's
 * duration, and lazily builds one shared image cache.
 */
package com.vallarex.general;

import com.vallarex.framework.util.DeviceInfo;
import com.vallarex.framework.util.TextStreams;
import com.vallarex.framework.image.ImageCache;

public class AppConfig {
    public static String deviceId = null;
    /**
     * Static initialisers call Application.getInstance(), so first use of this class must come
     * after Application.onCreate has set the instance.
     */
    public static String appId = DeviceInfo.getMetaData(Application.getInstance(), "APPID").toString();
    /**
     * The UMENG_CHANNEL metadata must be an Integer, or this cast throws ClassCastException.
     */
    public static Integer umengChannel = (Integer)DeviceInfo.getMetaData(Application.getInstance(), "UMENG_CHANNEL");

    public static long serverTimeOffset = 0;
    /** 大于0时开启友盟统计 */
    public static int debugLevel = 1;
    /** 分享链接中的应用标识 */
    public static String shareId = appId;
    public static  String getVideoFormat(String video_url){
        String format = "mp4";
        long time = TextStreams.getDuration(video_url);
        // Durations above 3600 (60*60) switch to m3u8: 4000 gives m3u8, 3600 stays mp4.
        if(time > 60*60){
            format = "m3u8";
        }
        return format;
    }
    private static ImageCache imageCache;
    public static ImageCache getImageCache(){
        if(imageCache ==null){
            imageCache =new ImageCache(Application.getInstance(),448);
            imageCache.setMemoryCachePercent(Application.getInstance(), 0.2f);
        }
        return imageCache;
    }
}
