/*
 * Click listener on VideoGridFragment's top image that starts playback from index 0, which is the
 * top video.
 */
package com.vallarex.general.ui;

import android.view.View;
import android.widget.Toast;

import com.vallarex.app.jianfei.R;

import java.util.Date;

class VideoEmptyClickListener implements View.OnClickListener {

    final VideoGridFragment fragment;

    VideoEmptyClickListener(VideoGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        long currentTime = new Date().getTime();
        long clickOffset = currentTime - fragment.lastClickTime;
        fragment.lastClickTime = new Date().getTime();
        // clickOffset is the time since the previous click. The first click always passes, because
        // lastClickTime starts at 0. A gap of 0 or less, such as two clicks in the same
        // millisecond, only shows the click error toast. Playback starts only when no player
        // exists or the player is not showing.
        if (clickOffset > 0) {
            if (fragment.getIndicatorActivity().getPlayer() == null
                    || !fragment.getIndicatorActivity().getPlayer().isPlayerShowing()) {
                fragment.currentIndex = 0;
                fragment.showPlaylist();
            }
        } else {
            Toast.makeText(fragment.getActivity(),
                    R.string.click_error,
                    Toast.LENGTH_LONG).show();
        }
    }
}
