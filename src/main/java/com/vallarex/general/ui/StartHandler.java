package com.vallarex.general.ui;

import android.os.Handler;
import android.os.Message;

class StartHandler extends Handler {

    final StartActivity activity;

    StartHandler(StartActivity activity) {
        this.activity = activity;
    }

    /**
     * Every message, whatever its content, starts the splash animation and the start-up tasks.
     */
    public void handleMessage(Message msg) {
        activity.downloadSplashImage();
        activity.loadStartupConfig();
    }
}
