/*
 * Stamps each analytics log with the server-adjusted time in seconds and passes it to
 * LogInterService as the "log" extra. The service is started from the application context, so
 * static callers need no Activity.
 */
package com.vallarex.analytics.core;

import android.content.Context;
import android.content.Intent;

import com.vallarex.analytics.bean.MobLog;
import com.vallarex.analytics.service.LogInterService;
import com.vallarex.general.AppConfig;
import com.vallarex.general.Application;

import java.util.Date;

/**
 * 日志统计基类: 把日志交给 LogInterService 写入
 */
public class AnalyticsBase {

	protected static void submitLog(MobLog log) {
		// p17: 当前时间戳(秒), 与请求的 timestamp 同样取本机时间加 AppConfig.serverTimeOffset
		log.setP17((new Date().getTime() + AppConfig.serverTimeOffset) / 1000);
		Context context = Application.getInstance();
		Intent intent = new Intent(context, LogInterService.class);
		intent.putExtra("log", log);
		context.startService(intent);
	}
}
