/*
 * Click handler for a hot-word entry on the search screen: it opens SearchDetailActivity with the
 * stored keyword as "key" and "hots" as "type", where typed searches use "search".
 */
package com.vallarex.general.ui;

import android.content.Intent;
import android.view.View;

/**
 * 得到搜索的热点词的文字点击启动搜索
 */
class HistoryItemClickListener implements View.OnClickListener {
    final SearchActivity activity;
    final String keyword;

    HistoryItemClickListener(SearchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SearchDetailActivity.class);
        intent.putExtra("key", keyword);
        intent.putExtra("type", "hots");
        activity.startActivity(intent);
    }
}
