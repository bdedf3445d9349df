/*
 * Downloads an update package as a started service. onStartCommand takes the "url" extra, posts a
 * low-importance download notification and starts a new thread running DownloadApkTask on this
 * service. download saves the file through DownloaderUserService.saveFile and records the path in
 * apkPath. The fields are shared with DownloadApkTask and UpdateApkHandler.
 */
package com.vallarex.framework.install;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.download.DownloaderUserService;
import com.vallarex.framework.util.Logger;

import java.io.IOException;

/**
 * 下载新版本 apk: 取 intent 的 "url", 在工作线程下载(DownloadApkTask), 结果交给 UpdateApkHandler 通知并安装.
 */
public class UpdateApkService extends Service {

    /**
     * Created together with the service object, before any start command.
     */
    Handler handler = new UpdateApkHandler(this);
    String downloadUrl;
    String apkPath;
    PendingIntent pendingIntent;
    Notification notification;
    NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        downloadUrl = intent.getStringExtra("url");
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // NotificationChannel needs API 26. Creating the "update" channel again on later starts
        // keeps the existing channel.
        notificationManager.createNotificationChannel(new NotificationChannel("update",
                getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        notification = new Notification.Builder(this, "update")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("正在下载...")
                .build();
        // Id 0 means a later notify with the same id replaces this notice.
        notificationManager.notify(0, notification);
        new Thread(new DownloadApkTask(this)).start();
        return START_NOT_STICKY;
    }

    /**
     * GET url, 存为 dir + name(apkPath). 成功返回 true.
     */
    boolean download(String dir, String name, String url) {
        // apkPath is set before the attempt, so it holds the target path even when saving fails.
        apkPath = dir + name;
        try {
            DownloaderUserService.saveFile(url, apkPath);
            return true;
        } catch (IOException e) {
            Logger.error(" download apk errors :" + e.getLocalizedMessage());
            return false;
        }
    }
}
