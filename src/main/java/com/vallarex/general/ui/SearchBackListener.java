/*
 * Back button handler that closes SearchActivity by calling finish on each click.
 */
package com.vallarex.general.ui;

import android.view.View;

class SearchBackListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchBackListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
