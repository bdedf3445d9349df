/*
 * Posts URL-encoded forms through Apache HttpClient and reports only whether the server answered
 * 200. getInstance lazily builds one shared instance under the class lock. Each postForm call
 * creates its own DefaultHttpClient and builds a UTF-8 form from the map. It then sets the
 * timeouts, lets an HttpRequester add headers or replace the body, and executes the request.
 * Finally it shuts that client's connection manager down.
 */
package com.vallarex.analytics.http;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

public class HttpManager {
	private static HttpManager instance = null;
	private ExecutorService threadPool = null;
	
	/**
	 * Milliseconds: 60 * 1000 = 60000, one minute each for connecting and for waiting on socket
	 * data.
	 */
	protected int connectTimeout = 60 * 1000;
    protected int socketTimeout = 60 * 1000;
    
	public HttpManager() {
		threadPool = Executors.newFixedThreadPool(5);
	}

	public synchronized static HttpManager getInstance() {
		if (instance == null)
			instance = new HttpManager();
		return instance;
	}

	private void closeClient(DefaultHttpClient client) {
		if (client != null)
			client.getConnectionManager().shutdown();
	}

	/**
	 * With no extra arguments this returns a default requester whose fields are all null.
	 * Otherwise the first element must be an HttpRequester and any later elements are ignored. A
	 * null first element fails the instanceof test and throws as well.
	 */
	public HttpRequester getRequester(Object... objects) {
		HttpRequester requester = null;
		if (objects == null || objects.length == 0)
			requester = new HttpRequester();
		else {
			if (objects.length > 0 && !(objects[0] instanceof HttpRequester)) {
				throw new IllegalArgumentException("Http request need a HttpRequester param in the first");
			} else {
				requester = (HttpRequester) objects[0];
			}
		}
		return requester;
	}

	/**
	 * Returns true only for status 200; any exception inside the try, including a bad requester
	 * argument or an I/O failure, yields false. A null params map throws before the try is
	 * reached.
	 */
	public boolean postForm(String serverUrl, Map<String, String> params, Object... requester) {
		boolean flag = false;
		HttpPost httpPost = new HttpPost(serverUrl);
		DefaultHttpClient httpClient = newClient();
		List<NameValuePair> formParams = new ArrayList<NameValuePair>();
		Set<Entry<String, String>> entrySet = params.entrySet();
		for (Entry<String, String> entry : entrySet) {
			try {
				formParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		UrlEncodedFormEntity entity;
		try {
			entity = new UrlEncodedFormEntity(formParams, "utf-8");

			httpPost.setEntity(entity);
			HttpConnectionParams.setConnectionTimeout(httpPost.getParams(), connectTimeout);
			HttpConnectionParams.setSoTimeout(httpPost.getParams(), socketTimeout);

			HttpRequester httpRequester = getRequester(requester);
			// Runs after the form entity is set, so a requester with a non-empty params map or a
			// file replaces the form built here.
			httpRequester.prepareRequest(httpClient, httpPost);

			HttpResponse response = httpClient.execute(httpPost);

			StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
		} finally {
			// The client is shut down whether execute succeeded or threw, so no connection manager
			// outlives the call.
			closeClient(httpClient);
		}
		return flag;
	}


	public DefaultHttpClient newClient() {
		return new DefaultHttpClient();
	}

}
