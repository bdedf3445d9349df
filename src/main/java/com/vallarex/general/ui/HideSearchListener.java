/*
 * Collapses the search screen's history section: it clears the expanded flag, redraws the history
 * and invalidates the hot-tags layout.
 */
package com.vallarex.general.ui;

import android.view.View;

class HideSearchListener implements View.OnClickListener {

    final SearchActivity activity;

    HideSearchListener(SearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.expanded = false;
        activity.showHistory();
        activity.hotTagsLayout.invalidate();
    }
}
