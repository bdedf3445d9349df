/*
 * Saves videos for offline viewing. User requests arrive as intents and become UserDownloadTasks,
 * while DownloaderService calls download directly; both run on the shared single-thread executor.
 * download turns the page into segment URLs with VkParser, writes each segment with saveFile, then
 * marks the OUTLINE row and broadcasts. saveFile is also used for the apk update.
 */
package com.vallarex.framework.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.vallarex.framework.util.Logger;
import com.vallarex.framework.util.StorageUtil;
import com.vallarex.general.AppConfig;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.database.OutlineDb;
import com.vallarex.general.net.io.StreamUtils;
import com.vallarex.general.parser.VkParser;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用户点击的离线下载: intent 的 "downloadbaan" 是要下载的视频.
 */
public class DownloaderUserService extends Service {

    /**
     * 所有离线下载(用户的和自动的)都在这一个线程上, 一个接一个.
     */
    static final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TVListContent video = (TVListContent) intent.getSerializableExtra("downloadbaan");
        // The application context is passed because the task can outlive this service.
        executor.execute(new UserDownloadTask(getApplicationContext(), video));
        return START_NOT_STICKY;
    }

    /**
     * 像播放一样把视频页解析成分段, 存为 <下载目录>/<itemId>/0..n-1;
     * 成功后 OUTLINE 行标为完成(saved 2)并广播 "RECEIVEMESSAGECOM". 失败时删掉已存的分段, 返回 false.
     */
    static boolean download(Context context, TVListContent video) {
        // The html page is used first; swf is used only when html is null.
        String pageUrl = video.getHtml() == null ? video.getSwf() : video.getHtml();
        ArrayList<String> urls = VkParser.getInstance().getVideoParser(pageUrl, video.getResolu(),
                AppConfig.getVideoFormat(video.getSeconds()));
        // null covers a missing script, a failed page fetch and a page without matches.
        if (urls == null) {
            return false;
        }
        String dir = StorageUtil.getDownloadDir(context) + video.getItemId();
        StorageUtil.makeDirs(dir);
        try {
            for (int i = 0; i < urls.size(); i++) {
                // Segments are written in page order, so file i holds the i-th match.
                saveFile(urls.get(i), dir + "/" + i);
            }
        } catch (IOException e) {
            Logger.error(" download video errors :" + video.getItemId() + "---" + e.getLocalizedMessage());
            // One failed segment removes the whole folder, so no partial video stays on disk.
            StorageUtil.deleteDir(dir);
            return false;
        }
        new OutlineDb(context).updateSaved(video.getItemId() + "", 2);
        Intent intent = new Intent("RECEIVEMESSAGECOM");
        intent.putExtra("item", video);
        context.sendBroadcast(intent);
        return true;
    }

    public static void saveFile(String url, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        // The whole body is read into memory before writing; readAll closes the network stream.
        out.write(StreamUtils.readAll(new URL(url).openStream()));
        out.close();
    }
}
