package com.vallarex.framework.download;

/**
 * 在下载线程上跑自动离线: 第一次先删过期的、再排队; 之后每次下载一个, 再把自己排到队尾,
 * 让用户点的下载可以插在中间. 服务停止后不再继续.
 */
class AutoOfflineTask implements Runnable {
    final DownloaderService service;
    private boolean started;

    AutoOfflineTask(DownloaderService service) {
        this.service = service;
    }

    public void run() {
        if (!started) {
            started = true;
            service.deleteExpired();
            if (service.isOfflineOn()) {
                service.queueChannels();
            }
        }
        if (service.running && service.isOfflineOn() && service.cacheNext()) {
            DownloaderUserService.executor.execute(this);
        }
    }
}
