/*
 * Pauses the given PlayFragment's video view when the screen turns off, and records screen on or
 * off in a flag.
 */
package com.vallarex.general.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallarex.general.util.LogReporter;

class ScreenReceiver extends BroadcastReceiver {
    final PlayFragment playFragment;

    private boolean screenOn = true;

    ScreenReceiver(PlayFragment playFragment, PlayFragment playFragment2) {
        this.playFragment = playFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A null action or a missing video view throws here; the exception is logged with a
            // prefix instead of escaping onReceive.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                screenOn = false;
                this.playFragment.videoView.pause();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                screenOn = true;
            }
        } catch (Exception e) {
            LogReporter.reportMessage("playFragment|ScreenReceiver|" + e.getLocalizedMessage());
        }
    }
}
