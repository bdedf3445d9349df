/*
 * Sends the current text of the activity's feedbackInput to sendFeedback. No check for empty text
 * is done here.
 */
package com.vallarex.general.ui.mainui;

import android.view.View;

/** 发送输入框里的反馈 */
class SendClickListener implements View.OnClickListener {

	final IndicatorFragmentsearchActivity activity;

	SendClickListener(IndicatorFragmentsearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendFeedback(activity.feedbackInput.getText().toString());
	}
}
