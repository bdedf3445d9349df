/*
 * Load-more listener for the grid. It shows a loading toast and asks VideoGridFragment for more
 * videos with loadType 3, which appends them.
 */
package com.vallarex.general.ui;

import android.widget.Toast;

import com.vallarex.general.pullrefresh.callback.OnLoadListener;

class VideoGridLoadListener implements OnLoadListener {

    final VideoGridFragment fragment;

    VideoGridLoadListener(VideoGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad() {
        Toast.makeText(fragment.getActivity(), "正在加载", Toast.LENGTH_SHORT).show();
        fragment.loadVideos(3);
    }
}
