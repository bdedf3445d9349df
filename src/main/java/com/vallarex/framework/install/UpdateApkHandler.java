/*
 * Reacts to a download result on the handler's thread. Code 0 opens the installer for the
 * downloaded APK and posts a notification with sound whose tap opens the installer again. Code 1
 * posts a failure notice. Every code, including unknown ones, ends by stopping the service.
 */
package com.vallarex.framework.install;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.vallarex.app.jianfei.R;

import java.io.File;

class UpdateApkHandler extends Handler{
    final UpdateApkService service;
    UpdateApkHandler(UpdateApkService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: //下载成功
                //更新apk地址
                Uri uri = Uri.fromFile(new File(service.apkPath));
                //更新参数,点击后自动安装
                Intent in = new Intent(Intent.ACTION_VIEW);
                in.setDataAndType(uri, "application/vnd.android.package-archive");
                // The intent is started from a Service context, which has no task of its own, so
                // NEW_TASK is required.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Stored on the service before the notification below reads it as its tap action.
                service.pendingIntent = PendingIntent.getActivity(service, 0, in, 0);
                service.startActivity(in);


                service.notification.defaults = Notification.DEFAULT_SOUND;
                service.notification.setLatestEventInfo( service, service.getResources().getString(R.string.app_name), "下载完成,点击安装。",
                        service.pendingIntent);
                // Both outcomes use notification id 0, so each result replaces the previous notice
                // instead of stacking.
                service.notificationManager.notify( 0, service.notification);
                //停止服务
                service.stopSelf();
                break;
            case 1:
                service.notification.setLatestEventInfo( service, service.getResources().getString(R.string.app_name), "下载失败，请重新下载",
                        service.pendingIntent);
                service.notificationManager.notify( 0, service.notification);
                //停止服务
                service.stopSelf();
                break;
            default:
                //停止服务
                service.stopSelf();
                break;
        }
    }
}
