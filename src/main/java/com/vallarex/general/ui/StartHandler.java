package com.vallarex.general.ui;

import android.os.Handler;
import android.os.Message;

class StartHandler extends Handler {

    final StartActivity activity;

    StartHandler(StartActivity activity) {
        this.activity = activity;
    }

    /**
     * Every message, whatever its content, starts loading the channels and the start image.
     */
    public void handleMessage(Message msg) {
        activity.loadChannels();
        activity.loadStartImage();
    }
}
