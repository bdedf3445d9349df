package com.vallarex.analytics.core;

import android.content.Context;
import android.content.Intent;

import com.vallarex.analytics.bean.MobLog;
import com.vallarex.analytics.service.LogInterService;
import com.vallarex.general.Application;

/**
 * 日志统计基类: 把日志交给 LogInterService 写入
 */
public class AnalyticsBase {

	protected static void submitLog(MobLog log) {
		Context context = Application.getInstance();
		Intent intent = new Intent(context, LogInterService.class);
		intent.putExtra("log", log);
		context.startService(intent);
	}
}
