/*
 * Searches a tapped hot word from page 1 with type "hots", puts the word in the input box and
 * redraws the list of related words.
 */
package com.vallarex.general.ui;

import android.view.View;

class HotWordClickListener implements View.OnClickListener {

    final SearchDetailActivity activity;
    final String keyword;

    HotWordClickListener(SearchDetailActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    public void onClick(View v) {
        SearchDetailActivity.page = 1;
        activity.loadByType(keyword, "hots");
        activity.searchInput.setText(keyword);
        activity.showRelevant(activity.relevantWords);
    }
}
