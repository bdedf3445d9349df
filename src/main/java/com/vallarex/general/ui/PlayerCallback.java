/*
 * Player listener for PlayActivity whose three callbacks are empty, so close, state-change and
 * start events cause no action here.
 */
package com.vallarex.general.ui;

import com.vallarex.general.player.PlayListener;

class PlayerCallback implements PlayListener {
    final PlayActivity activity;

    PlayerCallback(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerClosed() {
    }

    @Override
    public void onPlayStateChanged(int state) {
    }

    @Override
    public void onPlayStarted() {
    }
}
