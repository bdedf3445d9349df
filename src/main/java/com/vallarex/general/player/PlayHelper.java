/*
 * Embeds a PlayFragment in the playview_layer container and links it to the PlayController found
 * inside the given SlipVideoLayout, then serves as the single entry point both of them call back
 * into. Start, stop and dismiss requests go to the fragment, and the outcomes go to one
 * PlayListener, which PlayerHost sets to itself. Channel id, watched type, position and mode are
 * stored here for other code to read back. Showing and hiding always changes the slip layout and,
 * if present, the fragment's video view together.
 */
package com.vallarex.general.player;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.vallarex.app.jianfei.R;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.ui.extendviews.SlipVideoLayout;
import com.vallarex.general.util.LogReporter;

import io.vov.vitamio.widget.VideoView;

import java.util.List;

public class PlayHelper {
    private FragmentActivity activity;
    private SlipVideoLayout videoLayout;
    /**
     * Looked up inside the slip layout by its play_controller id, so the layout must contain that
     * view before this helper is built.
     */
    private PlayController controller;
    private PlayFragment playFragment;
    private Integer channelId;
    private int position = 0;
    private String watched;
    /**
     * Public and only stored here; setMode and getMode read and write the same value.
     */
    public int mode = 0;
    private PlayerHost host;
    private PlayListener listener;

    public PlayHelper(SlipVideoLayout videoLayout, FragmentActivity activity, PlayerHost host) {
        this.activity = activity;
        this.videoLayout = videoLayout;
        this.controller = (PlayController) videoLayout.findViewById(R.id.play_controller);
        this.host = host;
        initPlayFragment();
    }

    /**
     * The fragment is created, put in place by the transaction, and then given this helper as its
     * host. commit() is asynchronous, so setHost and setPlayHelper run on the instances before the
     * transaction has necessarily been applied.
     */
    private void initPlayFragment() {
        this.playFragment = (PlayFragment) Fragment.instantiate(this.activity, PlayFragment.class.getName());
        FragmentTransaction fragmentTransaction = this.activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.playview_layer, this.playFragment);
        fragmentTransaction.commit();
        this.playFragment.setHost(this);
        this.controller.setPlayHelper(this);
    }

    public PlayerHost getHost() {
        return host;
    }

    /**
     * Relays a state code to the listener; without a listener the code is dropped.
     */
    public void notifyPlayState(int playState) {
        if (this.listener != null) {
            this.listener.onPlayStateChanged(playState);
        }
    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public void setWatched(String watched) {
        this.watched = watched;
    }

    /**
     * Starts the list at index, passing 0 as the third argument. onPlayStarted fires only if
     * playList returns without throwing. Any exception is reported with the "player|" prefix and
     * swallowed, so the caller gets no signal.
     */
    public void playVideos(List<TVListContent> videoList, int index) {
        try {
            this.playFragment.playList(videoList, index, 0);
            if(this.listener != null){
                this.listener.onPlayStarted();
            }
        } catch (Exception e) {
            LogReporter.reportMessage("player|" + e.getMessage());
        }
    }

    /**
     * Only a true flag sends onPlayerClosed. hide and PlayerHost.attachTo pass false, so
     * PlayerHost.onPlayerClosed can call hide (which calls stopPlay(false)) without starting a
     * loop.
     */
    public void stopPlay(boolean isStopPlay) {
        try {
            this.playFragment.stopPlayback(isStopPlay);
            if (this.listener != null && isStopPlay) {
                this.listener.onPlayerClosed();
            }
        } catch (Exception e) {
            LogReporter.reportMessage("stopPlayVideo|" + e.getMessage());
        }
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Returns true only when the fragment is unlocked and the layout is already GONE. Otherwise
     * the call is handled here: a fragment in play mode 1 is stopped and hidden, and any other
     * mode is switched to 1. For example, the first call from mode 2 switches to mode 1 and a
     * second call stops and hides. A locked fragment always gives false.
     */
    public boolean dismissOrStop(boolean isStopPlay) {
        boolean isClosed = false;
        if (!this.playFragment.isLocked()) {
            if (this.videoLayout.getVisibility() == View.GONE) {
                isClosed = true;
            } else if (this.playFragment.getPlayMode() == 1) {
                stopPlay(isStopPlay);
                hide();
            } else {
                this.playFragment.applyPlayMode(1, false);
            }
        }
        return isClosed;
    }

    public String getWatched() {
        return watched;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isVisible() {
        return this.videoLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the layout first, then stops playback without the close callback and hides the video
     * view, but only when the fragment has a video view.
     */
    public void hide() {
        this.videoLayout.setVisibility(View.GONE);
        if(playFragment!=null && playFragment.getVideoView()!=null){
            this.stopPlay(false);
            playFragment.getVideoView().setVisibility(View.GONE);
        }
    }

    public void show() {
        this.videoLayout.setVisibility(View.VISIBLE);
        if(playFragment!=null && playFragment.getVideoView()!=null){
            playFragment.getVideoView().setVisibility(View.VISIBLE);
        }
    }

    public SlipVideoLayout getVideoLayout() {
        return this.videoLayout;
    }

    public PlayFragment getPlayFragment() {
        return this.playFragment;
    }

    /**
     * May return null, as the null checks in hide and show allow for.
     */
    public VideoView getVideoView() {
        return this.playFragment.getVideoView();
    }

    /**
     * Unlike stopPlay, this calls the no-argument stopPlayback with no listener callback and no
     * exception handling.
     */
    public void releasePlayer() {
        this.playFragment.stopPlayback();
    }

    public int getMode() {
        return this.mode;
    }

    public int getPosition() {
        return this.position;
    }
}
