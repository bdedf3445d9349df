/*
 * Keeps the page-parsing regex map in a lazily created singleton. syncScript fetches the map with
 * a POST, parses the response's "json" text into memory and writes that same text to parse_script
 * under the root directory. getScript serves from memory and reads the file only while memory is
 * empty. VkParser calls getScript on the download thread, so the map is held in a volatile field.
 */
package com.vallarex.general.parser;

import com.vallarex.framework.util.JsonEncoder;
import com.vallarex.framework.util.Logger;
import com.vallarex.framework.util.StorageUtil;
import com.vallarex.framework.util.TextStreams;
import com.vallarex.general.Application;
import com.vallarex.general.net.HttpManager;
import com.vallarex.general.net.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * 视频页解析脚本: {"mp4": 正则, "m3u8": 正则}, 第一组为分段地址.
 * 启动时从服务器同步, 存在内存和文件里, 离线启动时读文件.
 */
public class LogkeyFetcher {

	private static LogkeyFetcher instance;

	private volatile Map<String, String> script;

	public static synchronized LogkeyFetcher getInstance() {
		if (instance == null) {
			instance = new LogkeyFetcher();
		}
		return instance;
	}

	private File getScriptFile() {
		return new File(StorageUtil.getRootDir(Application.getInstance()), "parse_script");
	}

	/**
	 * 从服务器取脚本并保存
	 */
	public void syncScript() {
		Map<String, String> params = RequestParams.buildParams(null, "vk.app.parseScript");
		String response = HttpManager.getInstance().postRequest("http://api.service.example/vk_app_api/resourcesURI", params);
		if (response != null) {
			Map map = JsonEncoder.fromJson(response, Map.class);
			// No response, unparseable JSON or a missing "json" entry leaves both memory and file
			// as they were.
			if (map != null && map.get("json") != null) {
				String text = (String) map.get("json");
				// Memory is updated before the file is written, so a failed save still serves the
				// new map for the rest of the process.
				script = JsonEncoder.fromJson(text, Map.class);
				FileOutputStream out = null;
				try {
					// The raw text is stored, so reading the file later parses it the same way as
					// the response.
					out = new FileOutputStream(getScriptFile());
					out.write(text.getBytes("UTF-8"));
				} catch (IOException e) {
					Logger.error(" save parse script errors :" + e.getLocalizedMessage());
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
	}

	/**
	 * 取某格式的正则; 内存里没有时读文件, 都没有时为 null
	 */
	public String getScript(String format) {
		if (script == null) {
			File file = getScriptFile();
			// A missing or unreadable file leaves script null, so each later call tries the file
			// again.
			if (file.exists()) {
				try {
					script = JsonEncoder.fromJson(TextStreams.readString(new FileInputStream(file)), Map.class);
				} catch (IOException e) {
					Logger.error(" read parse script errors :" + e.getLocalizedMessage());
				}
			}
		}
		return script == null ? null : script.get(format);
	}
}
