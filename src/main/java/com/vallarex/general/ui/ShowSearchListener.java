/*
 * Expands the search screen's history section by setting the expanded flag and redrawing the
 * history.
 */
package com.vallarex.general.ui;

import android.view.View;

class ShowSearchListener implements View.OnClickListener {

    final SearchActivity activity;

    ShowSearchListener(SearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.expanded = true;
        activity.showHistory();
    }
}
