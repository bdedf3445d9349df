/*
 * Shares the tapped WatchedAdapter row's item through ShareUtil; the adapter's context is cast to
 * Activity, so it must be an Activity.
 */
package com.vallarex.general.list;

import android.app.Activity;
import android.view.View;

import com.vallarex.general.util.ShareUtil;

class WatchedDetailClickListener implements View.OnClickListener {
    final WatchedAdapter adapter;
    final int position;
    WatchedDetailClickListener(WatchedAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        ShareUtil.shareContent((Activity)adapter.context, adapter.items.get(position));
    }
}
