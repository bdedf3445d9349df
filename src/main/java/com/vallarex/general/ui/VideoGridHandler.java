/*
 * Handler for the messages sent to VideoGridFragment.handler, which is passed to the
 * VideoListAdapter.
 */
package com.vallarex.general.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class VideoGridHandler extends Handler {

    final VideoGridFragment fragment;

    VideoGridHandler(VideoGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            // Code 5 carries a grid position in obj. When a player exists and its play mode is 1,
            // playback moves to pos + 1, because index 0 of the playlist is the top video.
            case 5:
                if (fragment.getIndicatorActivity().getPlayer() != null
                        && fragment.getIndicatorActivity().getPlayer().getPlayHelper().getPlayFragment().getPlayMode() == 1) {
                    int pos = ((Integer) msg.obj);
                    fragment.currentIndex = pos + 1;
                    fragment.showPlaylist();
                }
                break;
            // Code 200 shows a download-complete toast before the base handling runs.
            case 200:
                Toast.makeText(fragment.getActivity(), "下载完成", Toast.LENGTH_LONG)
                        .show();
                // falls through to the default handling
            default:
                // Other codes go to Handler's own dispatch, which ends in handleMessage.
                super.dispatchMessage(msg);
                break;
        }
    }
}
