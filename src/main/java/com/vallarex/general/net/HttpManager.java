/*
 * Performs blocking form POSTs and returns the response body as a string, with a shared instance
 * reachable through getInstance. postRequest builds the UTF-8 form from params and lets an
 * optional HttpRequester add headers or replace the entity. It then executes with 5-second
 * timeouts and decodes a 200 body according to its Content-Encoding. Each call creates its own
 * client via createClient and shuts it down afterwards, so no connection state is kept between
 * calls.
 */
package com.vallarex.general.net;

import com.vallarex.framework.util.TextStreams;

import io.vov.vitamio.utils.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpManager{

	private static HttpManager instance;
	private ExecutorService executor;

	protected int connectTimeout = 5 * 1000;
	protected int readTimeout = 5 * 1000;

    /**
     * Lazily creates the shared instance; synchronized so concurrent first calls still create only
     * one, though the public constructor allows further independent instances.
     */
    public static synchronized HttpManager getInstance() {
        if (null == instance) {
            instance = new HttpManager();
        }
        return instance;
    }

    public HttpManager() {
    	executor = Executors.newFixedThreadPool(5);
    }

    private void closeClient(DefaultHttpClient client) {
        if(client != null){
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * With no extra arguments a fresh HttpRequester is returned, whose null fields make apply add
     * nothing to a POST. Otherwise the first argument must be an HttpRequester, later ones are
     * ignored, and anything else throws IllegalArgumentException.
     */
    public HttpRequester obtainRequester(Object... objs)
    {
		HttpRequester httpReq = null;
        if (objs == null || objs.length == 0) {
			httpReq = new HttpRequester();
		} else if (objs.length > 0) {
			if (objs[0] instanceof HttpRequester) {
				httpReq = (HttpRequester) objs[0];
			} else {
				throw new IllegalArgumentException("Http request need a" + " HttpRequester param in the first");
			}
		}
		return httpReq;
    }

    /**
     * 传递URL的情况下的Post请求
     */
    public String postRequest(String url, Map<String, String> params, Object... objs) {
		HttpPost httpPost = new HttpPost(url); // 生成一个请求对象
		String userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_9_4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2062.20 Safari/537.36";
		httpPost.addHeader("User-Agent", userAgent);
		DefaultHttpClient httpClient = createClient();
		List<NameValuePair> paramsNV = new ArrayList<NameValuePair>();
		String debugParam = "";
		for (Map.Entry<String, String> entry : params.entrySet()) {
			paramsNV.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			debugParam += (entry.getKey() + "===" + entry.getValue() + "|");
		}
		String result = null;
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(paramsNV, "utf-8"));
			HttpConnectionParams.setConnectionTimeout(httpPost.getParams(), connectTimeout);
			HttpConnectionParams.setSoTimeout(httpPost.getParams(), readTimeout);
			// Runs after the form entity is set, so a requester with non-empty form parameters or
			// a file part replaces the entity built from params; its headers are added alongside
			// the User-Agent.
			obtainRequester(objs).apply(httpClient, httpPost);
			HttpResponse response = httpClient.execute(httpPost);// 获取响应
			int statusCode = response.getStatusLine().getStatusCode();
			// Any status other than 200 leaves result null; only the status, parameters and URL
			// are logged.
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				Header contentEncoding = entity.getContentEncoding();
				InputStream content = null;
				if (contentEncoding != null && contentEncoding.getValue().contains("gzip")) {
					content = new GZIPInputStream(entity.getContent());
					result = TextStreams.readString(content);
				} else if (contentEncoding != null && contentEncoding.getValue().contains("deflate")) {
					content = entity.getContent();
					result = TextStreams.readString(content);
				} else {
					result = EntityUtils.toString(entity, "utf-8");
				}
				closeClient(httpClient);
			} else {
				Log.e(statusCode + "|params=" + debugParam + "|url" + url, "statusCode");
			}
		} catch (Exception e) {
		} finally {
			// Ensures shutdown on the non-200 and exception paths as well as after a successful
			// read.
			closeClient(httpClient);
		}

		// Null means either a non-200 status or an exception during the request; the return value
		// does not distinguish them.
		return result;
	}

    /**
     * Public and overridable, so a subclass can supply a differently configured client to
     * postRequest.
     */
    public DefaultHttpClient createClient(){
    	return new DefaultHttpClient();
    }

}
