package com.vallarex.general.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the search box. The screen has nothing that follows the typed text (no clear icon, no
 * suggestion list): the search starts from the keyboard action or the menu button, so the
 * callbacks are empty.
 */
class SearchTextWatcher implements TextWatcher {

    /**
     * The activity argument is not stored; this watcher keeps no state.
     */
    SearchTextWatcher(SearchActivity activity) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
    }
}
