/*
 * Click handler that closes the search detail screen it was built with by finishing that activity.
 */
package com.vallarex.general.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final SearchDetailActivity activity;

    BackClickListener(SearchDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
