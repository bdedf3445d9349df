/*
 * Runnable for the shared download thread that calls download for one user-chosen video and
 * ignores the returned result.
 */
package com.vallarex.framework.download;

import android.content.Context;

import com.vallarex.general.bean.TVListContent;

/**
 * 在下载线程上保存用户选的视频.
 */
class UserDownloadTask implements Runnable {
    final Context context;
    final TVListContent video;

    UserDownloadTask(Context context, TVListContent video) {
        this.context = context;
        this.video = video;
    }

    public void run() {
        DownloaderUserService.download(context, video);
    }
}
