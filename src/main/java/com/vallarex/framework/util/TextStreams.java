/*
 * Static helpers for UTF-8 text: read a whole stream into a string, URL-encode text, and parse a
 * duration given in seconds.
 */
package com.vallarex.framework.util;

import android.text.TextUtils;

import com.vallarex.general.net.io.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 文本与流的转换
 */
public class TextStreams {

	/**
	 * 读完整个流(UTF-8)
	 */
	public static String readString(InputStream in) throws IOException {
		return new String(StreamUtils.readAll(in), "UTF-8");
	}

	/**
	 * URL 编码(UTF-8)
	 */
	public static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 总是受支持
			throw new RuntimeException(e);
		}
	}

	/**
	 * 视频时长文本(秒数)转为秒, 没有时长时为 0
	 */
	public static long getDuration(String seconds) {
		if (TextUtils.isEmpty(seconds)) {
			return 0;
		}
		// Leading and trailing spaces are dropped, so " 125 " gives 125; any other non-digit text
		// throws NumberFormatException.
		return Long.parseLong(seconds.trim());
	}
}
