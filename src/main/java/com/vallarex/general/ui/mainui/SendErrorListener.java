/*
 * Error half of a feedback send. onSuccess is left empty, and SendSuccessListener reports success.
 */
package com.vallarex.general.ui.mainui;

import com.vallarex.general.net.callback.Callback;
import com.vallarex.general.net.exception.EasipassException;

/** 反馈发送失败(服务器拒绝, 如内容为空): 通知界面(消息 2) */
class SendErrorListener implements Callback {

	final IndicatorFragmentsearchActivity activity;

	SendErrorListener(IndicatorFragmentsearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
	}

	@Override
	public void onError(EasipassException error) {
		// Only a message is posted, so the toast appears on the handler's thread whatever thread
		// calls this.
		activity.handler.sendEmptyMessage(2);
	}
}
