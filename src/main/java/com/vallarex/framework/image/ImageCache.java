/*
 * Keeps decoded bitmaps in an LruCache keyed by URL and decodes image bytes at a reduced size.
 * setMemoryCachePercent must be called before get or put, because only that method creates
 * memoryCache; calling it again replaces the cache and drops everything it held.
 */
package com.vallarex.framework.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * 图片内存缓存：按URL保存解码后的位图，容量为最大可用内存的一个比例。
 * imageSize is the width pictures are decoded down to (by powers of two, never below it).
 */
public class ImageCache {

    private int imageSize;
    private LruCache<String, Bitmap> memoryCache;

    public ImageCache(Context context, int imageSize) {
        this.imageSize = imageSize;
    }

    /**
     * 设置内存缓存占最大内存的比例，例如0.2f
     */
    public void setMemoryCachePercent(Context context, float percent) {
        // maxMemory and sizeOf both count bytes, so for example 0.2f of a 256 MB heap allows about
        // 51 MB of pixels.
        int maxSize = Math.round(Runtime.getRuntime().maxMemory() * percent);
        memoryCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    Bitmap get(String url) {
        return memoryCache.get(url);
    }

    void put(String url, Bitmap bitmap) {
        memoryCache.put(url, bitmap);
    }

    /**
     * 按imageSize缩小解码，返回null表示数据不是图片
     */
    Bitmap decode(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        // Example: width 1000 with imageSize 200 gives 500 and then 250, both at least 200, so
        // sampleSize goes to 4; 125 is too small and stops the loop. Data that is not an image
        // yields width -1, so the size stays 1.
        while (options.outWidth / (sampleSize * 2) >= imageSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
