/*
 * Runs automatic offline caching as a started service. Each start sets running and queues an
 * AutoOfflineTask on DownloaderUserService's single download thread, which calls deleteExpired,
 * queueChannels and cacheNext on this instance. Work is shared through the OUTLINE table via
 * OutlineDb and through shared preferences, and running is the only field. Destroying the service
 * clears running, which ends the task's loop after the download in progress.
 */
package com.vallarex.framework.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vallarex.framework.util.JsonEncoder;
import com.vallarex.framework.util.StorageUtil;
import com.vallarex.general.bean.Channel;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.database.ChannelDao;
import com.vallarex.general.database.OutlineDb;
import com.vallarex.general.net.HttpManager;
import com.vallarex.general.net.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自动离线: 离线开关("setting"/"islixian")打开时, 每天一次把用户频道的第一页视频排进 OUTLINE(isuser 0),
 * 在缓存上限("persent"/"current", M)内逐个下载; 超过保留时间("setting"/"time")的自动离线连同文件删除.
 */
public class DownloaderService extends Service {

    /**
     * Written on the main thread and read on the download thread, hence volatile.
     */
    volatile boolean running;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = true;
        DownloaderUserService.executor.execute(new AutoOfflineTask(this));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    boolean isOfflineOn() {
        // When the preference was never written, the switch counts as on.
        return getSharedPreferences("setting", MODE_PRIVATE).getBoolean("islixian", true);
    }

    /**
     * 保留时间(毫秒), 与离线列表的倒计时同一规则, 不认识的值按3天.
     */
    long getKeepTime() {
        String tempTime = getSharedPreferences("setting", MODE_PRIVATE).getString("time", "3天");
        int day = 3;
        if ("1天".equals(tempTime)) {
            day = 1;
        } else if ("1周".equals(tempTime)) {
            day = 7;
        } else if ("2周".equals(tempTime)) {
            day = 14;
        } else if ("1月".equals(tempTime)) {
            day = 30;
        }
        // The long literal keeps the product in long: 30 days is 2,592,000,000 ms, which is above
        // Integer.MAX_VALUE.
        return day * 86400L * 1000;
    }

    /**
     * 自动离线行按 id 排队, time 是排队的时间, 所以最早的在前: 从最早的删起, 删到没过期的为止.
     */
    void deleteExpired() {
        OutlineDb db = new OutlineDb(this);
        // With the default 3 days, rows queued more than 259,200,000 ms ago are expired.
        long cutoff = System.currentTimeMillis() - getKeepTime();
        ArrayList<TVListContent> oldest = db.getVideoData(0, 3);
        while (oldest.size() > 0 && Long.parseLong(oldest.get(0).getTime()) < cutoff) {
            db.deleteByCode(oldest.get(0).getItemId() + "");
            StorageUtil.deleteDir(StorageUtil.getDownloadDir(this) + oldest.get(0).getItemId());
            // The query runs again after each delete, so the loop stops at the first row still
            // within the keep time, or when no rows are left.
            oldest = db.getVideoData(0, 3);
        }
    }

    /**
     * 最近一天没有排过自动离线时, 把每个用户频道的第一页(同频道页的首次加载)排进队列; 已有的 code 不再加.
     */
    void queueChannels() {
        OutlineDb db = new OutlineDb(this);
        long now = System.currentTimeMillis();
        // Any auto-offline row queued within the past 86,400,000 ms means today's batch already
        // exists.
        if (db.countBetween(now - 86400L * 1000, now, 0) > 0) {
            return;
        }
        for (Channel channel : new ChannelDao(this).getChannels(1)) {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("channelId", channel.getChannelid() + "");
            paramsMap.put("size", "9");
            String jsonstr = HttpManager.getInstance().postRequest("http://api.videoapp.example/vk_app_api/videoURI",
                    RequestParams.buildGzipParams(paramsMap, "vk.app.channel.videoList", "1"));
            // A failed or empty response skips only that channel; the other channels are still
            // queued.
            Map<String, String> res = JsonEncoder.fromJson(jsonstr, Map.class);
            if (res == null || res.get("json") == null) {
                continue;
            }
            List<TVListContent> videos = JsonEncoder.parseJsonList(res.get("json"), TVListContent.class);
            for (TVListContent video : videos) {
                video.setIsuser(0);
                video.setDown(0);
                // Every video of one run gets the same queue time, so the whole batch passes the
                // deleteExpired cutoff on the same call.
                video.setTime(now + "");
                video.setChannelId(channel.getChannelid());
                db.save(video);
            }
        }
    }

    /**
     * 已下载的自动离线的总大小没到上限时, 下载队列里最早的一个. 下载了一个(成败都算)返回 true.
     */
    boolean cacheNext() {
        OutlineDb db = new OutlineDb(this);
        // The limit is in megabytes and is 200 when unset.
        float limit = getSharedPreferences("persent", MODE_PRIVATE).getFloat("current", 200);
        long used = 0;
        // Pages through OUTLINE with getVideosBefore, passing the id of each page's last row as
        // the next cursor, until a page comes back empty.
        ArrayList<TVListContent> page = db.getVideosBefore(0);
        while (page.size() > 0) {
            for (TVListContent video : page) {
                if (video.getIsuser() == 0) {
                    used += StorageUtil.getDirSize(StorageUtil.getDownloadDir(this) + video.getItemId());
                }
            }
            page = db.getVideosBefore(page.get(page.size() - 1).getId());
        }
        // With the default 200 the limit is 209,715,200 bytes; at or above it nothing more is
        // downloaded.
        if (used >= limit * 1024 * 1024) {
            return false;
        }
        ArrayList<TVListContent> queued = db.getVideoData(0, 2);
        if (queued.size() == 0) {
            return false;
        }
        TVListContent video = queued.get(0);
        Intent intent = new Intent("RECEIVEMESSAGEPLAYADD");
        intent.putExtra("item", video);
        // The item is announced before the download starts, because the download can take long on
        // this thread.
        sendBroadcast(intent);
        if (!DownloaderUserService.download(this, video)) {
            // 下载不了的自动离线不留在队列里
            db.deleteByCode(video.getItemId() + "");
        }
        // true keeps AutoOfflineTask looping even after a failed download.
        return true;
    }
}
