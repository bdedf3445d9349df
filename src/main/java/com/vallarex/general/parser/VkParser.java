/*
 * Fetches a video page over HTTP and collects the regex matches from LogkeyFetcher's script as
 * absolute segment URLs for DownloaderUserService.download.
 */
package com.vallarex.general.parser;

import com.vallarex.framework.util.Logger;
import com.vallarex.framework.util.TextStreams;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 按解析脚本把视频页转为分段地址(在工作线程调用)
 */
public class VkParser {

	private static VkParser instance;

	public static synchronized VkParser getInstance() {
		if (instance == null) {
			instance = new VkParser();
		}
		return instance;
	}

	/**
	 * 取视频页, 用 format 的正则找出分段地址(第一组, 按页面顺序, 转为绝对地址).
	 * 页面或脚本没有、或没有匹配时返回 null. resolu 不影响结果: 脚本只按格式区分.
	 */
	public ArrayList<String> getVideoParser(String pageUrl, Integer resolu, String format) {
		String regex = LogkeyFetcher.getInstance().getScript(format);
		// Without a script, no request is made.
		if (regex == null) {
			return null;
		}
		ArrayList<String> urls = new ArrayList<String>();
		try {
			URL page = new URL(pageUrl);
			HttpURLConnection conn = (HttpURLConnection) page.openConnection();
			String html;
			try {
				html = TextStreams.readString(conn.getInputStream());
			} finally {
				// The disconnect runs even when reading the page fails.
				conn.disconnect();
			}
			Matcher matcher = Pattern.compile(regex).matcher(html);
			while (matcher.find()) {
				// A relative match such as seg/0.ts is resolved against the page's folder; an
				// absolute match is kept as it is.
				urls.add(new URL(page, matcher.group(1)).toString());
			}
		} catch (IOException e) {
			Logger.error(" parse video page errors :" + e.getLocalizedMessage());
			return null;
		}
		// An empty list becomes null, so callers only test one case.
		return urls.isEmpty() ? null : urls;
	}
}
