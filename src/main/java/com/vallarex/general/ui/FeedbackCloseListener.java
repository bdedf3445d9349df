/*
 * Click listener that closes the yijianfankui activity it was given by calling finish on it,
 * whichever view is clicked.
 */
package com.vallarex.general.ui;

import android.view.View;

class FeedbackCloseListener implements View.OnClickListener {

    final yijianfankui feedbackActivity;

    FeedbackCloseListener(yijianfankui feedbackActivity) {
        this.feedbackActivity = feedbackActivity;
    }

    @Override
    public void onClick(View v) {
        feedbackActivity.finish();
    }
}
