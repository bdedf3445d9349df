/*
 * Handles a watched or saved row's share button by handing the row's item to the share helper. The
 * adapter's context is cast to Activity, so the adapter needs an Activity context.
 */
package com.vallarex.general.list;

import android.app.Activity;
import android.view.View;

import com.vallarex.general.util.ShareUtil;

class WatchShareListener implements View.OnClickListener {
    final WatchListAdapter adapter;

    final int position;

    WatchShareListener(WatchListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        ShareUtil.shareContent((Activity) adapter.context, adapter.items.get(position));
    }
}
