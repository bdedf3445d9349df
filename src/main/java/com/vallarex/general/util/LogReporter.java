/*
 * Builds MobLog records for startup, shutdown, events, messages, sessions and three kinds of
 * sample, and hands each one to submitLog from AnalyticsBase. Every report puts the device id into
 * P16 and its type code into P18, then fills other P fields from its arguments. getDeviceId
 * resolves the id once and stores it in AppConfig.deviceId, so later reports skip the lookup.
 */
package com.vallarex.general.util;

import android.content.ServiceConnection;

import com.vallarex.analytics.bean.MobLog;
import com.vallarex.analytics.core.AnalyticsBase;
import com.vallarex.framework.util.DeviceInfo;
import com.vallarex.general.AppConfig;
import com.vallarex.general.Application;

/**
 * 日志统计类
 */
public class LogReporter extends AnalyticsBase {
	// 启动
	private static int typeStartup = 1;
	// 事件类统计
	private static int typeEvent = 3;
	// 关闭
	private static int typeShutdown = 5;
	// 消息类统计
	private static int typeMessage = 6;
	// 简单样本统计
	private static int typeSample = 201;
	// 定时样本统计
	private static int typeTimedSample = 202;
	// 范围样本统计
	private static int typeRange = 203;
	// 会话信息
	private static int typeSession = 204;

	private static long lastReportTime = 0L;

	static ServiceConnection connection = new EmptyServiceConnection();

	/**
	 * 应用启动报告
	 */
	public static void reportStartup() {
		MobLog log = new MobLog();
		String deviceId = getDeviceId();
		log.setP16(deviceId);
		log.setP18(typeStartup);
		// reportShutdown puts the same 101 into P19, so the two records differ only in their P18
		// type code.
		log.setP19(101);
		submitLog(log);
	}

	public static void reportEvent(int position, String className, int requestId, int totalTime, int status) {
		MobLog log = new MobLog();
		String deviceId = getDeviceId();
		log.setP16(deviceId);
		log.setP18(typeEvent);
		// The caller's position goes into P19, the field that startup and shutdown fill with 101.
		log.setP19(position);
		log.setP20(className);
		log.setP24(totalTime);
		log.setP22(requestId);
		// reportEventWithText fills the same fields, except that it puts its text into P31 where
		// this method puts status into P27.
		log.setP27(status);
		submitLog(log);
	}

	public static void reportEventWithText(int position, String className, int requestId, int totalTime, String text) {
		MobLog log = new MobLog();
		String deviceId = getDeviceId();
		log.setP16(deviceId);
		log.setP18(typeEvent);
		log.setP19(position);
		log.setP20(className);
		log.setP24(totalTime);
		log.setP22(requestId);
		log.setP31(text);
		submitLog(log);
	}

	public static void reportMessage(String message) {
		MobLog log = new MobLog();
		String deviceId = getDeviceId();
		log.setP16(deviceId);
		log.setP18(typeMessage);
		// A message record carries only the device id, type 6 and the text in P31, the same field
		// reportEventWithText uses for its text.
		log.setP31(message);
		submitLog(log);
	}

	public static void reportSession(String eventName, int requestId, int totalTime) {
		MobLog log = new MobLog();
		String deviceId = getDeviceId();
		log.setP16(deviceId);
		log.setP18(typeSession);
		log.setP24(totalTime);
		log.setP22(requestId);
		log.setP21(eventName);
		// P25 is fixed at 0 here and in reportSample and reportTimedSample. Only reportRange puts
		// a time there.
		log.setP25(0L);
		submitLog(log);
	}

	public static void reportSample(String eventName, int requestId, int totalTime, int elapseStart, int elapseStop,
			int status) {
		MobLog log = new MobLog();
		String deviceId = getDeviceId();
		log.setP16(deviceId);
		log.setP18(typeSample);
		log.setP24(totalTime);
		log.setP22(requestId);
		log.setP21(eventName);
		log.setP25(0L);

		// Beyond the session fields, a sample adds status in P27 and the elapse bounds in P28 and
		// P29.
		log.setP27(status);
		log.setP28(elapseStart);
		log.setP29(elapseStop);
		submitLog(log);
	}

	public static void reportTimedSample(String eventName, long startTimeMillis, int requestId, int elapseTime,
			int elapseStart, int elapseStop, int status) {
		MobLog log = new MobLog();
		String deviceId = getDeviceId();
		log.setP16(deviceId);
		log.setP18(typeTimedSample);
		log.setP24(elapseTime);
		log.setP22(requestId);
		log.setP21(eventName);
		log.setP25(0L);
		// The start time goes into P26, the field reportRange uses for its stop time, while P25
		// stays 0.
		log.setP26(startTimeMillis);

		log.setP28(elapseStart);
		log.setP29(elapseStop);
		log.setP27(status);
		submitLog(log);
	}

	public static void reportRange(String eventName, long startTimeMillis, long stopTimeMillis, int requestId,
			int totalTime, int elapseStart, int elapseStop, int stepNumber, int status) {
		MobLog log = new MobLog();
		String deviceId = getDeviceId();
		log.setP16(deviceId);
		log.setP18(typeRange);
		log.setP24(totalTime);
		log.setP22(requestId);
		log.setP21(eventName);
		// Only range reports carry both ends: the start in P25 and the stop in P26, plus
		// stepNumber in P33.
		log.setP25(startTimeMillis);
		log.setP26(stopTimeMillis);

		log.setP28(elapseStart);
		log.setP29(elapseStop);
		log.setP33(stepNumber);

		log.setP27(status);
		submitLog(log);
	}

	/**
	 * 应用程序结束报告
	 */
	public static void reportShutdown() {
		MobLog mobLog = new MobLog();
		String deviceId = getDeviceId();
		mobLog.setP16(deviceId);
		mobLog.setP18(typeShutdown);
		mobLog.setP19(101);
		submitLog(mobLog);
	}

	/**
	 * 获取设备id，首次获取后缓存到 AppConfig
	 */
	private static String getDeviceId() {
		// The device id is cached in AppConfig.deviceId.
		String deviceId = AppConfig.deviceId;
		// An empty string counts as missing. If DeviceInfo.getUuid returns empty, the lookup runs
		// again on the next report.
		if(null==deviceId||"".equals(deviceId)){
			deviceId = DeviceInfo.getUuid(Application.getContext());
			AppConfig.deviceId = deviceId;
		}
		return deviceId;
	}
}
