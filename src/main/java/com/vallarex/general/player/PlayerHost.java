/*
 * Places the shared player layout in the activity's content view, builds a PlayHelper over it and
 * keeps it hidden until play is called. As the helper's PlayListener, it relays every event to its
 * own optional listener, and on close it also finishes a PlayActivity and hides the player. play
 * checks the network, configures and shows the helper, starts the list and reports stats events.
 * attachTo moves the player view into a caller's container, and adjustTitleBar then toggles the
 * title bar and video tab around it.
 */
package com.vallarex.general.player;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.vallarex.app.jianfei.R;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.network.NetworkUtil;
import com.vallarex.general.ui.PlayActivity;
import com.vallarex.general.ui.extendviews.SlipVideoLayout;
import com.vallarex.general.util.LogReporter;
import com.vallarex.general.util.StatsTasks;

import java.util.HashMap;
import java.util.List;

public class PlayerHost implements PlayListener {
    private Activity activity;
    private ViewGroup contentView;
    private PlayHelper playHelper;
    private RelativeLayout container;
    private View playerView;
    private SlipVideoLayout videoLayout;
    private String playType;
    /**
     * 0 means this class hid the title bar and video tab, 1 means they are shown. attachTo resets
     * it to 1.
     */
    private int titleState = 0;
    private PlayListener listener;
    /**
     * Last state relayed from the helper, stored after the outer listener has been called.
     */
    private int playState;

    public PlayerHost(Activity activity) {
        this.activity = activity;
        contentView = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
        // Inflates include_player only when the content view has no play_controller yet, so a
        // second host in the same activity reuses the existing player views.
        if (contentView.findViewById(R.id.play_controller) == null) {
            playerView = LayoutInflater.from(activity).inflate(R.layout.include_player, null);
            contentView.addView(playerView);
        }
        videoLayout = (SlipVideoLayout) contentView.findViewById(R.id.v_slip_video_layout);
        // From here on playerView is the slip layout itself, and this is the view attachTo removes
        // and re-adds.
        playerView = videoLayout;
        playHelper = new PlayHelper(videoLayout, (FragmentActivity) activity,this);
        // hide stops any playback without a close callback, and the explicit GONE keeps the layout
        // hidden even if hide changed nothing.
        playHelper.hide();
        videoLayout.setVisibility(View.GONE);
        playHelper.setListener(this);
    }

    /**
     * Notifies the outer listener before finishing a PlayActivity or hiding. hide uses
     * stopPlay(false), so no second close event follows.
     */
    @Override
    public void onPlayerClosed() {
        if (listener != null) {
            listener.onPlayerClosed();
        }

        if (activity instanceof PlayActivity) {
            activity.finish();
        }
        if(playHelper!=null) {
            playHelper.hide();
        }
    }

    @Override
    public void onPlayStateChanged(int state) {
        if (listener != null) {
            listener.onPlayStateChanged(state);
        }
        this.playState = state;
    }

    /**
     * Has no effect until attachTo has set a container. Changes are applied only on a switch:
     * state 0 hides both bars when titleState is 1, and state 1 shows them when titleState is 0.
     * Because attachTo sets 1, the first state-0 call after attaching hides them.
     */
    public void adjustTitleBar(int state,float percent){
        if (container != null && contentView!=null) {
            if (state == 0) {
                if(titleState==1) {
                    activity.getWindow().findViewById(R.id.titlebar).setVisibility(View.GONE);
                    activity.getWindow().findViewById(R.id.video_tab).setVisibility(View.GONE);
                    titleState = 0;
                }
            } else if (state == 1) {
                if (titleState == 0) {
                    activity.getWindow().findViewById(R.id.titlebar).setVisibility(View.VISIBLE);
                    activity.getWindow().findViewById(R.id.video_tab).setVisibility(View.VISIBLE);
                } else if (titleState == 1) {

                }
                titleState = 1;
            }
        }
    }

    /**
     * On a repeat attach, playback is stopped without a close event and the view leaves the old
     * container. The first attach takes it out of the activity content view instead.
     */
    public void attachTo(RelativeLayout container) {
        if (this.container != null) {

            playHelper.stopPlay(false);
            this.container.removeView(playerView);
        } else {
            contentView.removeView(playerView);
        }
        titleState = 1;
        this.container = container;
        this.container.addView(playerView);
    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }

    public void play(List<TVListContent> videoList, int index, Integer channelId, String watched) {
        boolean result = true;
        // Videos with watched set to "offline" or "saved" skip the network check. For every other
        // value, a missing connection shows a toast and nothing plays.
        if (!"offline".equals(watched) && !"saved".equals(watched)) {
            result = NetworkUtil.isNetworkConnected();
        }
        if (result) {
            playHelper.setChannelId(channelId);
            playHelper.setWatched(watched);
            // The slip layout gets the fragment before show and playVideos, so it can refer to it
            // from the first frame.
            videoLayout.setPlayFragment(playHelper.getPlayFragment());
            playHelper.show();
            playType = watched;
            playHelper.playVideos(videoList, index);
            HashMap map = new HashMap<>();
            map.put("videoId", "" + videoList.get(index).getItemId());
            map.put("watched", watched);
            if (channelId != null) {
                map.put("channelId", "" + channelId);
            }
            StatsTasks.onEvent("2", map, 1L);

            // Only the log report uses this fallback; the helper already holds the original,
            // possibly null, channel id. A null argument falls back to the video's channel id,
            // then to 0.
            if(channelId == null){
                channelId = videoList.get(index).getChannelId();
                if(channelId==null){
                    channelId = 0;
                }
            }
            if("online".equals(watched)){
                LogReporter.reportEvent(101, "101.10101", channelId, videoList.get(index).getItemId().intValue(),0);
            }else if("offline".equals(watched)){
                LogReporter.reportEvent(104, "104.10401", channelId, videoList.get(index).getItemId().intValue(),0);
            }
        } else {
            Toast.makeText(activity, R.string.network_isConnected_error, Toast.LENGTH_LONG).show();
        }
    }

    public void setDragEnabled(boolean dragEnabled) {
        videoLayout.setDragEnabled(dragEnabled);
    }

    @Override
    public void onPlayStarted() {
        if(listener!=null){
            listener.onPlayStarted();
        }
    }

    public PlayHelper getPlayHelper() {
        return playHelper;
    }

    /**
     * False once the fragment reports completion, even if the layout is still visible.
     */
    public boolean isPlayerShowing() {
        return !playHelper.getPlayFragment().isCompleted() && playHelper.isVisible();
    }

    /**
     * Stops playback directly, with no close callback and no hiding.
     */
    public void release() {
        playHelper.releasePlayer();
    }

    public String getPlayType() {
        return playType;
    }
}
