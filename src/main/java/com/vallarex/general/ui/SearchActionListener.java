/*
 * Handles the keyboard's search action on SearchActivity's input. It hides the keyboard, and for
 * non-empty text it saves the text to history, refreshes the history view, records a "search"
 * stats event and opens SearchDetailActivity with type "search". Empty text shows a prompt toast
 * instead.
 */
package com.vallarex.general.ui;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarex.general.util.StatsTasks;

import java.util.HashMap;

class SearchActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // HIDE_NOT_ALWAYS hides the keyboard only if it was not forced open.
        // getCurrentFocus must not be null here.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            if (activity.searchInput.getText().length() > 0) {
                activity.historyDao.saveSearch(activity.searchInput.getText().toString());
                activity.showHistory();
                Intent intent = new Intent(activity, SearchDetailActivity.class);
                intent.putExtra("key", activity.searchInput.getText().toString());
                intent.putExtra("type", "search");
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("key", activity.searchInput.getText().toString());
                // Counts one search event, with the typed key as its only parameter.
                StatsTasks.onEvent("search", param, 1l);
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity.getApplicationContext(), "请输入关键字",
                        Toast.LENGTH_LONG).show();
            }
        }
        // Returns false for every action, including the handled search, so the event is not marked
        // consumed and the view's default handling still runs.
        return false;
    }
}
