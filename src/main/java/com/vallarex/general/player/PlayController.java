package com.vallarex.general.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The play_controller view of include_player; it keeps the PlayHelper that owns the player.
 */
public class PlayController extends FrameLayout {

    private PlayHelper playHelper;

    public PlayController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayHelper(PlayHelper playHelper) {
        // Only keeps the reference; this view neither creates nor releases the player.
        this.playHelper = playHelper;
    }
}
