/*
 * Click handler for the search screen's search button. With non-empty input it saves the text to
 * history, refreshes the history view and opens SearchDetailActivity with type "search"; empty
 * input shows a prompt toast. Unlike the keyboard action, it neither hides the keyboard nor
 * records a stats event.
 */
package com.vallarex.general.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class SearchMenuListener implements View.OnClickListener{
    final SearchActivity activity;

    SearchMenuListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.searchInput.getText().length() > 0) {
            activity.historyDao.saveSearch(activity.searchInput.getText().toString());
            activity.showHistory();
            Intent intent = new Intent(activity, SearchDetailActivity.class);
            intent.putExtra("key", activity.searchInput.getText().toString());
            intent.putExtra("type", "search");
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity.getApplicationContext(), "请输入关键字",
                    Toast.LENGTH_LONG).show();
        }
    }
}
