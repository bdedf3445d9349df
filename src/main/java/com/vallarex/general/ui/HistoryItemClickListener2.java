/*
 * Click handler for a search-history entry. It opens the search detail screen, passing the entry's
 * keyword under "key" and the value "history" under "type".
 */
package com.vallarex.general.ui;

import android.content.Intent;
import android.view.View;

class HistoryItemClickListener2 implements View.OnClickListener {

    final SearchActivity activity;
    final String keyword;

    HistoryItemClickListener2(SearchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, SearchDetailActivity.class);
        intent.putExtra("key", keyword);
        intent.putExtra("type", "history");
        activity.startActivity(intent);
    }
}
