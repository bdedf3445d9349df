/*
 * Downloads the update APK on whichever thread runs it and posts the result to the service's
 * handler: what 0 after a successful download, 1 after a failure.
 */
package com.vallarex.framework.install;

import android.os.Message;

import com.vallarex.framework.util.StorageUtil;

class DownloadApkTask implements Runnable {
    final UpdateApkService service;
    Message message;
    /**
     * The message is taken from the handler once here, so each task posts exactly one result.
     */
    DownloadApkTask(UpdateApkService service) {
        this.service = service;
        message = service.handler.obtainMessage();
    }

    public void run() {
        message.what = 0;
        if(service.download(StorageUtil.getVersionDir(com.vallarex.general.Application.getInstance()), "player.apk", service.downloadUrl)){
            //发送消息
            service.handler.sendMessage(message);
        }else{
            //下载失败
            message.what = 1;
            service.handler.sendMessage(message);
        }
    }
}
