/*
 * Shows a network picture in an ImageView. A memory-cache hit is set at once. A miss starts a
 * LoadTask on AsyncTask's thread pool, which downloads the whole body, decodes it through the
 * shared ImageCache, caches it and posts it back on the main thread. Several loads can run in
 * parallel, and the view's tag always holds the last URL requested for it.
 */
package com.vallarex.framework.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.vallarex.general.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片加载：先查AppConfig.getImageCache()的内存缓存，没有则在后台线程下载解码，
 * 回到主线程显示。The view is tagged with its URL, so a recycled row only shows the picture it
 * asked for last. displayImage, display and loadImage are the same call.
 */
public class ImageLoader {

    public static void displayImage(String url, ImageView view) {
        view.setTag(url);
        // The view is cleared first, so a recycled view does not keep the previous picture while
        // the new one loads.
        view.setImageDrawable(null);
        // 没有图片地址时只显示默认背景
        if (url == null) {
            return;
        }
        Bitmap bitmap = AppConfig.getImageCache().get(url);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            // The thread pool lets pictures load in parallel instead of one after another on
            // AsyncTask's default serial executor.
            new LoadTask(url, view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public static void display(String url, ImageView view) {
        displayImage(url, view);
    }

    public static void loadImage(String url, ImageView view) {
        displayImage(url, view);
    }

    private static class LoadTask extends AsyncTask<Void, Void, Bitmap> {
        private final String url;
        private final ImageView view;

        LoadTask(String url, ImageView view) {
            this.url = url;
            this.view = view;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            ImageCache cache = AppConfig.getImageCache();
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
                conn.disconnect();
                // The picture is shrunk to the cache's imageSize. Non-image data gives null, which
                // is neither cached nor shown.
                Bitmap bitmap = cache.decode(out.toByteArray());
                if (bitmap != null) {
                    cache.put(url, bitmap);
                }
                return bitmap;
            } catch (IOException e) {
                // The view stays empty on failure. Nothing was cached, so the next displayImage
                // for this URL tries again.
                Log.e("ImageLoader", url + " " + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // 列表行已被复用去显示别的图片时不设置
            if (bitmap != null && url.equals(view.getTag())) {
                view.setImageBitmap(bitmap);
            }
        }
    }
}
