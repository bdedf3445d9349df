/*
 * Main-thread handler that starts PlayActivity playback from the activity's shared fields: message
 * 1000 plays playItems at position, and message 5 switches the playlist to recomItems at the index
 * in msg.obj. Any exception is reported through LogReporter instead of propagating.
 */
package com.vallarex.general.ui;

import android.os.Handler;
import android.os.Message;

import com.vallarex.general.util.LogReporter;

class PlayHandler extends Handler {
    final PlayActivity activity;

    PlayHandler(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            if (msg.what == 1000) {
                activity.player.play(activity.playItems, activity.position, activity.channelId, activity.watchedType);
            } else if (msg.what == 5) {
                // Acts only in play mode 1; in any other mode message 5 is ignored and the current
                // list keeps playing.
                if ((activity.player != null) && (activity.player.getPlayHelper().getPlayFragment().getPlayMode() == 1)) {
                    activity.position = (int) msg.obj;
                    activity.playItems = activity.recomItems;
                    activity.player.play(activity.playItems, activity.position, activity.channelId, activity.watchedType);
                }
            }
        } catch (Exception e) {
            LogReporter.reportMessage("PlayActivity|Handler|"
                    + e.getMessage());
        }
    }
}
