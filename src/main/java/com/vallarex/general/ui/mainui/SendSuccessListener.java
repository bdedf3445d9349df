/*
 * Success half of a feedback send: it posts message 1 as soon as response text arrives.
 */
package com.vallarex.general.ui.mainui;

import com.vallarex.general.net.callback.Converter;

/** 反馈发送成功: 通知界面(消息 1) */
class SendSuccessListener implements Converter {

	final IndicatorFragmentsearchActivity activity;

	SendSuccessListener(IndicatorFragmentsearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object convert(String result) {
		activity.handler.sendEmptyMessage(1);
		// The text is passed on unchanged.
		return result;
	}
}
