/*
 * Main-thread handler for SearchActivity. Message 0, sent after hot words are parsed, calls
 * showHotWords with the activity's hotWords, and every message is then passed on to the base
 * dispatchMessage.
 */
package com.vallarex.general.ui;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {
    final SearchActivity activity;

    SearchHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.showHotWords(activity.hotWords);
                break;
            default:
                break;
        }
        super.dispatchMessage(msg);
    }
}
