// 应用服务端的替身 (stand-in of the app's server, see ../shared/API.md): a small HTTP server on
// 127.0.0.1:80 that answers the app's vk.app.* methods from stubs/server/data.json and from what
// earlier requests stored, and serves the files the app fetches (images, video pages, segments, APK).
package com.vallarex.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class ApiServer {

	public static final int PORT = 80;

	/** data.json 与 files/ 所在目录, 相对项目根目录(启动命令与测试的工作目录) */
	public static final File DIR = new File("stubs/server");

	private static final Pattern PAGE_PATH = Pattern.compile("/page/(\\d+)\\.html");
	private static final Pattern SEG_PATH = Pattern.compile("/seg/(\\d+)/(\\d+)\\.(mp4|m3u8)");

	private static HttpServer server;
	private static ExecutorService executor;

	// 数据文件载入后的内容
	private static JSONObject data;
	private static String fileHost;
	private static List<JSONObject> channels;
	private static Map<Integer, List<JSONObject>> channelVideos;
	private static List<JSONObject> videos;
	private static Map<Long, JSONObject> itemVideos;

	// 请求留下的状态
	private static Map<String, Integer> positions;
	private static Map<String, List<Integer>> userChannels;
	private static Map<String, List<JSONObject>> feedbacks;
	private static Map<String, Integer> searchCounts;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		load();
		// 监听 hosts 文件给 api.service.example 的地址 (一般为 127.0.0.1)
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.service.example"), PORT), 0);
		server.createContext("/vk_app_api/", ApiServer::api);
		server.createContext("/img/", ApiServer::file);
		server.createContext("/apk/", ApiServer::file);
		server.createContext("/page/", ApiServer::page);
		server.createContext("/seg/", ApiServer::segment);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	/** 读数据文件, 推导每个频道与视频的字段; 清空请求留下的状态 */
	private static void load() throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), StandardCharsets.UTF_8));
		fileHost = "http://" + data.getString("host");
		JSONArray posters = data.getJSONArray("posters");
		JSONArray sizes = data.getJSONArray("sizes");
		long newest = data.getLongValue("newest");
		channels = new ArrayList<JSONObject>();
		channelVideos = new HashMap<Integer, List<JSONObject>>();
		videos = new ArrayList<JSONObject>();
		itemVideos = new HashMap<Long, JSONObject>();
		long id = 0;
		JSONArray defs = data.getJSONArray("channels");
		for (int i = 0; i < defs.size(); i++) {
			JSONObject def = defs.getJSONObject(i);
			int channelId = def.getIntValue("channelid");
			JSONObject channel = new JSONObject(true);
			channel.put("type", channelId == 0 ? 0 : 1);
			channel.put("channelid", channelId);
			channel.put("id", i + 1);
			channel.put("name", def.getString("name"));
			channel.put("img", fileHost + "/img/" + data.getString("icon"));
			channel.put("sort", i);
			channel.put("websiteUrl", fileHost + "/channel/" + channelId);
			channel.put("isuser", def.getIntValue("isuser"));
			channel.put("isdel", def.getIntValue("isdel"));
			channels.add(channel);
			List<JSONObject> list = new ArrayList<JSONObject>();
			JSONArray entries = def.getJSONArray("videos");
			for (int j = 0; j < entries.size(); j++) {
				// 标题|标签|秒数|播放次数
				String[] f = entries.getString(j).split("\\|");
				id++;
				long itemId = 100000 + id;
				String page = fileHost + "/page/" + itemId + ".html";
				String poster = fileHost + "/img/" + posters.getString((int) (id % posters.size()));
				JSONObject v = new JSONObject(true);
				v.put("id", id);
				v.put("itemId", itemId);
				v.put("title", f[0]);
				v.put("spic", poster);
				v.put("bpic", poster);
				v.put("seconds", f[2]);
				v.put("plays", f[3]);
				v.put("publicDate", newest - (id - 1) * 5 * 3600 * 1000);
				v.put("html", page);
				v.put("swf", page);
				v.put("shareUrl", page);
				v.put("whSd", sizes.getString(0));
				v.put("wh", sizes.getString(1));
				v.put("whEd", sizes.getString(2));
				v.put("tags", f[1]);
				v.put("channelId", channelId);
				v.put("down", 0);
				list.add(v);
				videos.add(v);
				itemVideos.put(itemId, v);
			}
			channelVideos.put(channelId, list);
		}
		positions = new HashMap<String, Integer>();
		userChannels = new HashMap<String, List<Integer>>();
		feedbacks = new HashMap<String, List<JSONObject>>();
		searchCounts = new LinkedHashMap<String, Integer>();
	}

	/** POST /vk_app_api/videoURI 与 /resourcesURI: 表单里的 method 决定回答 */
	private static void api(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(readAll(ex), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String payload;
		try {
			JSONObject json = form.get("json") == null ? new JSONObject() : JSON.parseObject(form.get("json"));
			payload = answer(form.get("method"), json, form.get("deviceId"), form.get("version"));
		} catch (RuntimeException e) {
			send(ex, 400, "text/plain; charset=UTF-8", (form.get("method") + ": " + e).getBytes(StandardCharsets.UTF_8), false);
			return;
		}
		Map<String, String> reply = Collections.singletonMap("json", payload);
		send(ex, 200, "application/json; charset=UTF-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8),
				"1".equals(form.get("isGzip")));
	}

	/** 方法的回答(json 键里的文本); 未知方法或错误输入抛出 IllegalArgumentException */
	private static synchronized String answer(String method, JSONObject json, String deviceId, String version) {
		if ("vk.app.sysTime".equals(method)) {
			return String.valueOf(System.currentTimeMillis());
		} else if ("vk.app.channelList".equals(method)) {
			return JSON.toJSONString(channels);
		} else if ("vk.app.initializationImg".equals(method)) {
			return fileHost + "/img/" + data.getString("splash");
		} else if ("vk.app.newVersion".equals(method)) {
			JSONObject latest = data.getJSONObject("version");
			JSONObject v = new JSONObject(true);
			v.put("title", latest.getString("title"));
			v.put("content", latest.getString("content"));
			v.put("type", compareVersions(version, latest.getString("name")) < 0 ? latest.getIntValue("type") : 10);
			v.put("url", fileHost + "/apk/" + latest.getString("apk"));
			return v.toJSONString();
		} else if ("vk.app.channel.videoList".equals(method)) {
			int channelId = Integer.parseInt(json.getString("channelId"));
			int size = Integer.parseInt(json.getString("size"));
			List<JSONObject> list = channelVideos.get(channelId);
			if (list == null) {
				throw new IllegalArgumentException("no channel " + channelId);
			}
			// 9 条是首次加载, 其它是本设备在该频道上次拿到之后的下几条
			String key = deviceId + "#" + channelId;
			int from = size == 9 || !positions.containsKey(key) ? 0 : positions.get(key);
			int to = Math.min(from + size, list.size());
			positions.put(key, to);
			return JSON.toJSONString(list.subList(from, to));
		} else if ("vk.app.searchRelevant".equals(method)) {
			String key = searchKey(json);
			List<JSONObject> found = search(key);
			if (found.size() > 0) {
				Integer count = searchCounts.get(key);
				searchCounts.put(key, count == null ? 1 : count + 1);
			}
			Map<String, String> relevant = new LinkedHashMap<String, String>();
			for (JSONObject v : found) {
				for (String tag : v.getString("tags").split(",")) {
					if (relevant.size() < 8 && !tag.equalsIgnoreCase(key)) {
						relevant.put(tag, tag);
					}
				}
			}
			JSONObject result = new JSONObject(true);
			result.put("searchList", page(found, Integer.parseInt(json.getString("page"))));
			result.put("relevant", relevant);
			return result.toJSONString();
		} else if ("vk.app.search".equals(method)) {
			return JSON.toJSONString(page(search(searchKey(json)), Integer.parseInt(json.getString("page"))));
		} else if ("vk.app.searchHots".equals(method)) {
			// 搜得最多的词在前, 然后是目录里最常用的标签
			List<String> words = new ArrayList<String>(searchCounts.keySet());
			Collections.sort(words, (a, b) -> searchCounts.get(b) - searchCounts.get(a));
			Map<String, Integer> tagCounts = new LinkedHashMap<String, Integer>();
			for (JSONObject v : videos) {
				for (String tag : v.getString("tags").split(",")) {
					Integer count = tagCounts.get(tag);
					tagCounts.put(tag, count == null ? 1 : count + 1);
				}
			}
			List<String> tags = new ArrayList<String>(tagCounts.keySet());
			Collections.sort(tags, (a, b) -> tagCounts.get(b) - tagCounts.get(a));
			for (String tag : tags) {
				if (!words.contains(tag)) {
					words.add(tag);
				}
			}
			words = words.subList(0, Math.min(words.size(), data.getIntValue("hotCount")));
			// 应用去掉所有反斜杠和外层引号再解析, 所以数组文本再作为 JSON 字符串引一次
			return JSON.toJSONString(JSON.toJSONString(words));
		} else if ("vk.app.userChannel".equals(method)) {
			List<Integer> ids = new ArrayList<Integer>();
			for (String id : json.getString("channel").split("#")) {
				if (id.length() > 0) {
					if (!channelVideos.containsKey(Integer.parseInt(id))) {
						throw new IllegalArgumentException("no channel " + id);
					}
					ids.add(Integer.parseInt(id));
				}
			}
			userChannels.put(deviceId, ids);
			return JSON.toJSONString(ids);
		} else if ("vk.app.feedback".equals(method)) {
			String content = json.getString("content");
			if (content == null || content.trim().length() == 0) {
				throw new IllegalArgumentException("empty feedback");
			}
			JSONObject question = new JSONObject(true);
			question.put("ask", content);
			question.put("answer", "");
			if (!feedbacks.containsKey(deviceId)) {
				feedbacks.put(deviceId, new ArrayList<JSONObject>());
			}
			feedbacks.get(deviceId).add(question);
			return JSON.toJSONString(feedbacks.get(deviceId));
		} else if ("vk.app.feedbackList".equals(method)) {
			List<JSONObject> list = feedbacks.get(deviceId);
			return JSON.toJSONString(list == null ? new ArrayList<JSONObject>() : list);
		} else if ("vk.app.questionList".equals(method)) {
			return data.getJSONArray("faq").toJSONString();
		} else if ("vk.app.parseScript".equals(method)) {
			// 每种格式一个正则, 第一组是视频页面里的分段地址
			JSONObject script = new JSONObject(true);
			script.put("mp4", "<a class=\"mp4\" href=\"([^\"]+)\"");
			script.put("m3u8", "<a class=\"m3u8\" href=\"([^\"]+)\"");
			return script.toJSONString();
		}
		throw new IllegalArgumentException("unknown method");
	}

	private static String searchKey(JSONObject json) {
		String key = json.getString("key");
		if (key == null || key.trim().length() == 0) {
			throw new IllegalArgumentException("empty key");
		}
		return key.trim();
	}

	/** 标题或标签含有该词的视频, 按目录顺序(新的在前) */
	private static List<JSONObject> search(String key) {
		String k = key.toLowerCase();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject v : videos) {
			if (v.getString("title").toLowerCase().contains(k) || v.getString("tags").toLowerCase().contains(k)) {
				found.add(v);
			}
		}
		return found;
	}

	/** 第 page 页(从 1 起), 过了末尾是空的 */
	private static List<JSONObject> page(List<JSONObject> found, int page) {
		if (page < 1) {
			throw new IllegalArgumentException("page " + page);
		}
		int size = data.getIntValue("searchPage");
		int from = Math.min((page - 1) * size, found.size());
		return found.subList(from, Math.min(from + size, found.size()));
	}

	/** "1.0" 与 "1.1" 这样的版本号逐段比较 */
	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/** GET /img/…, /apk/…: stubs/server/files 下的文件 */
	private static void file(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		File f = new File(DIR, "files" + path);
		if (path.contains("..") || !f.isFile()) {
			send(ex, 404, "text/plain", new byte[0], false);
			return;
		}
		String type = path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
		send(ex, 200, type, Files.readAllBytes(f.toPath()), false);
	}

	/** GET /page/<itemId>.html: 视频页面, 列出两种格式的分段 (PlayUrlList 的 ftype/furl/size/bytes/seconds) */
	private static void page(HttpExchange ex) throws IOException {
		Matcher m = PAGE_PATH.matcher(ex.getRequestURI().getPath());
		JSONObject v = m.matches() ? itemVideos.get(Long.parseLong(m.group(1))) : null;
		if (v == null) {
			send(ex, 404, "text/plain", new byte[0], false);
			return;
		}
		long itemId = v.getLongValue("itemId");
		StringBuilder html = new StringBuilder();
		html.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>").append(v.getString("title"))
				.append("</title></head>\n<body><h1>").append(v.getString("title")).append("</h1>\n");
		for (String format : new String[] { "mp4", "m3u8" }) {
			html.append("<ul>\n");
			for (int n = 0; n < segmentCount(v); n++) {
				int bytes = segmentBytes(v, n, format).length;
				html.append("<li><a class=\"").append(format).append("\" href=\"").append(fileHost).append("/seg/")
						.append(itemId).append('/').append(n).append('.').append(format).append("\" data-ftype=\"")
						.append(format).append("\" data-size=\"").append(bytes).append("B\" data-bytes=\"").append(bytes)
						.append("\" data-seconds=\"").append(segmentSeconds(v, n)).append("\">").append(format)
						.append(' ').append(n + 1).append("</a></li>\n");
			}
			html.append("</ul>\n");
		}
		html.append("</body></html>\n");
		send(ex, 200, "text/html; charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8), false);
	}

	/** GET /seg/<itemId>/<n>.mp4|m3u8: 分段文件 */
	private static void segment(HttpExchange ex) throws IOException {
		Matcher m = SEG_PATH.matcher(ex.getRequestURI().getPath());
		JSONObject v = m.matches() ? itemVideos.get(Long.parseLong(m.group(1))) : null;
		if (v == null || Integer.parseInt(m.group(2)) >= segmentCount(v)) {
			send(ex, 404, "text/plain", new byte[0], false);
			return;
		}
		String type = "mp4".equals(m.group(3)) ? "video/mp4" : "application/vnd.apple.mpegurl";
		send(ex, 200, type, segmentBytes(v, Integer.parseInt(m.group(2)), m.group(3)), false);
	}

	private static int segmentCount(JSONObject v) {
		return 2 + (int) (v.getLongValue("itemId") % 2);
	}

	/** 时长平分到各段, 余数给最后一段 */
	private static long segmentSeconds(JSONObject v, int n) {
		long total = Long.parseLong(v.getString("seconds"));
		int count = segmentCount(v);
		return total / count + (n == count - 1 ? total % count : 0);
	}

	/** mp4 段: ftyp 盒加一个写明视频与段号的 free 盒; m3u8 段: 指向同号 mp4 段的播放列表 */
	private static byte[] segmentBytes(JSONObject v, int n, String format) {
		long seconds = segmentSeconds(v, n);
		if ("m3u8".equals(format)) {
			return ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + seconds + "\n#EXTINF:" + seconds + ".0,\n"
					+ n + ".mp4\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8);
		}
		byte[] label = ("item " + v.getLongValue("itemId") + " part " + n + " " + seconds + "s").getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		box(out, "ftyp", "isom\0\0\u0002\0isommp41".getBytes(StandardCharsets.ISO_8859_1));
		box(out, "free", label);
		return out.toByteArray();
	}

	private static void box(ByteArrayOutputStream out, String type, byte[] content) {
		int size = 8 + content.length;
		out.write(size >>> 24);
		out.write(size >>> 16);
		out.write(size >>> 8);
		out.write(size);
		out.write(type.getBytes(StandardCharsets.ISO_8859_1), 0, 4);
		out.write(content, 0, content.length);
	}

	private static byte[] readAll(HttpExchange ex) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = ex.getRequestBody().read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body, boolean gzip) throws IOException {
		if (gzip) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			GZIPOutputStream out = new GZIPOutputStream(zipped);
			out.write(body);
			out.close();
			body = zipped.toByteArray();
			ex.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
