/*
 * Turns send-result messages into toasts and, on success, clears the activity's feedback input.
 */
package com.vallarex.general.ui.mainui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** 在主线程显示反馈发送的结果: 1 成功(清空输入框), 2 失败 */
class SearchHandler extends Handler {
	final IndicatorFragmentsearchActivity activity;

	SearchHandler(IndicatorFragmentsearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
			case 1:
				activity.feedbackInput.setText("");
				Toast.makeText(activity, "反馈发送成功", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(activity, "反馈发送失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
		}
		// Runs after the switch, so any message callback or handleMessage still gets the message.
		super.dispatchMessage(msg);
	}
}
