/*
 * Click listener on the error image that shows the loader again and repeats the first load
 * (loadType 0), rebuilding the top video and grid.
 */
package com.vallarex.general.ui;

import android.view.View;

class VideoRetryClickListener implements View.OnClickListener {

    final VideoGridFragment fragment;

    VideoRetryClickListener(VideoGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setLoadingState(true);
        fragment.loadVideos(0);
    }
}
