/*
 * IntentService that reads a MobLog from the "log" extra on its worker thread and encodes it as
 * one JSON line ending in CRLF. It hands that line to LogFileWriter.write with 20 and a flag that
 * is true only when p18 equals 1 or 5.
 */
package com.vallarex.analytics.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.vallarex.analytics.bean.MobLog;
import com.vallarex.analytics.log.LogFileWriter;
import com.vallarex.framework.util.JsonEncoder;
import com.vallarex.general.Application;

/**
 * 日志
 */
public class LogInterService extends IntentService {

	private int infoType = 1;
	private int errorType = 5;

	/**
	 * 创建一个新的实例 LogInterService.
	 */
	public LogInterService() {
		super("logService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {

			MobLog mLog = (MobLog) intent.getSerializableExtra("log");
			Context mContext = Application.getContext();
			LogFileWriter.write(mContext, JsonEncoder.toJson(mLog)+"\r\n", 20, mLog.getP18() == infoType || mLog.getP18() == errorType);
		}
	}
}
