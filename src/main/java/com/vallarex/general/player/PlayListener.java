/*
 * Callbacks that PlayHelper and PlayerHost send on player close, state change and start.
 */
package com.vallarex.general.player;

public interface PlayListener {
    void onPlayerClosed();

    void onPlayStateChanged(int state);

    void onPlayStarted();
}
