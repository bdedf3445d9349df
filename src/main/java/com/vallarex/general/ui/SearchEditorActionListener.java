/*
 * Handles the keyboard's search action on the search detail screen. It hides the soft keyboard,
 * then either searches the typed text from page 1 or, when the box is empty, shows a prompt toast.
 */
package com.vallarex.general.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchDetailActivity activity;

    SearchEditorActionListener(SearchDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Other editor actions are ignored. Returning false leaves the event unconsumed, so the
     * default handling for the action still runs.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            if (activity.searchInput.getText().length() > 0) {
                SearchDetailActivity.page = 1;
                activity.loadByType(activity.searchInput.getText().toString(), "search");
            } else {
                Toast.makeText(activity.getApplicationContext(),
                        "请输入关键字", Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }
}
