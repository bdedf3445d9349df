/*
 * Drives the auto-offline steps of one DownloaderService instance on the shared download thread.
 */
package com.vallarex.framework.download;

/**
 * 在下载线程上跑自动离线: 先删过期的, 开关打开时再排队, 然后一个接一个地下载,
 * 直到到达上限、队列空了、开关关了或服务停止.
 */
class AutoOfflineTask implements Runnable {
    final DownloaderService service;

    AutoOfflineTask(DownloaderService service) {
        this.service = service;
    }

    public void run() {
        service.deleteExpired();
        if (service.isOfflineOn()) {
            service.queueChannels();
        }
        // Each cacheNext call downloads at most one item. running and the switch are checked again
        // before every call, so stopping takes effect between downloads.
        while (service.running && service.isOfflineOn() && service.cacheNext()) {
        }
    }
}
