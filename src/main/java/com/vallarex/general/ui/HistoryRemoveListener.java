/*
 * Deletes one keyword from the search history store, then rebuilds the history and invalidates
 * both layouts so the removed entry leaves the screen.
 */
package com.vallarex.general.ui;

import android.view.View;

class HistoryRemoveListener implements View.OnClickListener {

    final SearchActivity activity;
    final String keyword;

    HistoryRemoveListener(SearchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    public void onClick(View v) {
        activity.historyDao.deleteSearch(keyword);
        activity.showHistory();
        activity.totalLayout.invalidate();
        activity.hotTagsLayout.invalidate();
    }
}
