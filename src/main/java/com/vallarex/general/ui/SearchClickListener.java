/*
 * Search-button handler: it restarts paging at page 1 and searches the input box's current text
 * with type "search", with no check for empty text.
 */
package com.vallarex.general.ui;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final SearchDetailActivity activity;

    SearchClickListener(SearchDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        SearchDetailActivity.page = 1;
        activity.loadByType(activity.searchInput.getText().toString(), "search");
    }
}
