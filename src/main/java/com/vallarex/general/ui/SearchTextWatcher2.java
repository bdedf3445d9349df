package com.vallarex.general.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The result screen hides the input's cursor until the user works in the box; once the text is
 * edited the cursor is shown.
 */
class SearchTextWatcher2 implements TextWatcher {

    final SearchDetailActivity activity;

    SearchTextWatcher2(SearchDetailActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Also runs for text set from code, so a programmatic setText shows the cursor too.
        activity.searchInput.setCursorVisible(true);
    }
}
