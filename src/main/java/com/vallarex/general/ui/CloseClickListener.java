/*
 * Click handler that closes the settings screen by finishing the activity it was given.
 */
package com.vallarex.general.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final SetActivity activity;

    CloseClickListener(SetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
