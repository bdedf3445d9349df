/*
 * Focus handler for the search input. When the input gains focus, it shows the cursor and asks the
 * input method to hide the keyboard, but only if the keyboard was shown implicitly. Losing focus
 * does nothing.
 */
package com.vallarex.general.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchFocusListener implements View.OnFocusChangeListener {

    final SearchDetailActivity activity;

    SearchFocusListener(SearchDetailActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.searchInput.setCursorVisible(true);
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }
}
