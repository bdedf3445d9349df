/*
 * Decorates an Apache HttpClient request just before it is sent. It first copies every entry of
 * the headers map onto the request. For POST it then sets a UTF-8 form body from params when that
 * map is non-empty, and after that a multipart body holding fileEntry when one is set. GET only
 * gains an Accept-Encoding header of gzip and deflate. A new instance has all three fields null,
 * so prepareRequest leaves a POST unchanged.
 */
package com.vallarex.analytics.http;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class HttpRequester {

	private Map<String, String> params;

	/**
	 * 上传的文件
	 */
	private AbstractMap.SimpleEntry<String, File> fileEntry;

	/**
	 * 请求header
	 */
	private Map<String, String> headers;

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void attachFile(HttpPost post) {
		// This runs after attachParams, so when both params and a file are set the multipart
		// entity replaces the form and only the file part is sent.
		if (fileEntry != null) {
			MultipartEntity entity = new MultipartEntity();
			org.apache.http.entity.mime.content.FileBody fileBody = new org.apache.http.entity.mime.content.FileBody(fileEntry.getValue());
			entity.addPart(fileEntry.getKey(), fileBody);
			post.setEntity(entity);
		}
	}
	
	/**
	 * 设置接收数据编码
	 * 
	 * @param request
	 */
	private void setAcceptEncoding(HttpUriRequest request) {
		request.addHeader("Accept-Encoding", "gzip, deflate");
	}

	/**
	 * 添加请求实体
	 * 
	 * @param post
	 */
	private void attachParams(HttpPost post) throws UnsupportedEncodingException {
		// An empty or null map keeps whatever entity the caller already set.
		if (params != null && !params.isEmpty()) {
			List<NameValuePair> nvs = new ArrayList<NameValuePair>();
			Set<Entry<String, String>> entrySet = params.entrySet();
			for (Entry<String, String> entry : entrySet) {
				nvs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvs, HTTP.UTF_8);
			post.setEntity(entity);
		}
	}

	/**
	 * 对请求进行预处理
	 * 
	 * @param client
	 * @param request
	 */
	public final void prepareRequest(DefaultHttpClient client, HttpUriRequest request) throws UnsupportedEncodingException {
		// A null request returns at once; the client argument is never used by this method.
		if (request == null) {
			return;
		}

		// 添加header
		if (headers != null) {
			for (String key : headers.keySet()) {
				request.addHeader(key, headers.get(key));
			}
		}

		String method = request.getMethod();
		// The casts assume a request reporting POST is an HttpPost; other methods such as PUT
		// receive headers only.
		if ("POST".equals(method)) {
			attachParams((HttpPost) request);
			attachFile((HttpPost) request);
		} else if ("GET".equals(method)) {
			setAcceptEncoding(request);
		}
	}

}
