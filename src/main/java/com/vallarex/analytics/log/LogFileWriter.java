/*
 * Appends text to a per-day file in StorageUtil's log directory, opening and closing the file on
 * every call. The name follows the local date, so a call after midnight starts a new file.
 */
package com.vallarex.analytics.log;

import android.content.Context;

import com.vallarex.framework.util.Logger;
import com.vallarex.framework.util.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志文件: 日志目录下每天一个文件(yyyyMMdd.log), 按行追加
 */
public class LogFileWriter {

	/**
	 * @param maxFiles  调用方给出的上限, 这里不用
	 * @param important 调用方标记的重要日志; 所有日志都照写, 这里不区分
	 */
	public static void write(Context context, String line, int maxFiles, boolean important) {
		String logDir = StorageUtil.getLogDir(context);
		File file = new File(logDir, new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file, true);
			// Bytes are written exactly as given, so any line break must already be part of line.
			out.write(line.getBytes("UTF-8"));
		} catch (IOException e) {
			// Failures are only logged, and the caller gets no sign of them.
			Logger.error(" write log errors :" + e.getLocalizedMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
