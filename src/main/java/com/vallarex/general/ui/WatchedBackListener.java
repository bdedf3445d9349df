/*
 * Back button handler that closes MyWatchedActivity by calling finish on each click.
 */
package com.vallarex.general.ui;

import android.view.View;

class WatchedBackListener implements View.OnClickListener{
    final MyWatchedActivity activity;

    WatchedBackListener(MyWatchedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
