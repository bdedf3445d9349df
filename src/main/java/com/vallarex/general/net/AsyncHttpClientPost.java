/*
 * Executes the request as a URL-encoded UTF-8 form POST through a fresh DefaultHttpClient,
 * supplying the stream for the base class's run. fetchStream reads the whole 200 body into a
 * string, shuts the client down, and re-wraps the text as an in-memory stream, so the connection
 * is closed before any parsing or callback happens. A non-200 status is logged with the parameters
 * and yields null, which the base class turns into an error callback. Any thrown failure is
 * rethrown unchanged through sneakyThrow, so run's catch blocks can classify it.
 */
package com.vallarex.general.net;

import com.vallarex.framework.util.TextStreams;
import com.vallarex.general.net.callback.Callback;
import com.vallarex.general.net.callback.Converter;

import io.vov.vitamio.utils.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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

/**
 * 基于 HttpClient 的异步 POST 请求
 */
public class AsyncHttpClientPost extends AsyncBaseRequest implements Runnable {

	private static final long serialVersionUID = 4L;

	public AsyncHttpClientPost(String url, Map<String, String> params, Converter parser, Callback listener) {
		super(url, params, parser, listener);
	}

	private void closeClient(DefaultHttpClient client) {
		if (client != null) {
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	public InputStream fetchStream() {

		InputStream stream = null;
		HttpPost httpPost = new HttpPost(url); // 生成一个请求对象
		String userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_9_4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2062.20 Safari/537.36";
		httpPost.addHeader("User-Agent", userAgent);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		List<NameValuePair> paramsNV = new ArrayList<NameValuePair>();
		String debugParam = "";
		// params must be non-null; each entry becomes one form field, and debugParam collects
		// "key===value|" pairs only for the status log.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			paramsNV.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			debugParam += (entry.getKey() + "===" + entry.getValue() + "|");
		}
		HttpEntity httpEntity;
		try {
			httpEntity = new UrlEncodedFormEntity(paramsNV, "utf-8");
			httpPost.setEntity(httpEntity);// 设置实体
			// Timeouts are set on the request's own parameters rather than the client's, using the
			// inherited 60-second defaults.
			HttpConnectionParams.setConnectionTimeout(httpPost.getParams(), connectTimeout);
			HttpConnectionParams.setSoTimeout(httpPost.getParams(), readTimeout);
			HttpResponse response = httpClient.execute(httpPost);// 获取响应
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				String responseText = null;
				HttpEntity entity = response.getEntity();
				Header contentEncoding = entity.getContentEncoding();
				InputStream content= null;
				// The Content-Encoding header selects how the body is read: a gzip body is
				// unwrapped with GZIPInputStream before TextStreams reads it, and a response with
				// no recognised encoding is decoded by EntityUtils as UTF-8.
				if (contentEncoding != null && contentEncoding.getValue().contains("gzip")) {
					content = new GZIPInputStream(entity.getContent());
					responseText = TextStreams.readString(content);
				} else if (contentEncoding != null && contentEncoding.getValue().contains("deflate")) {
					content = entity.getContent();
					responseText = TextStreams.readString(content);
				} else {
					responseText = EntityUtils.toString(entity, "utf-8");
				}
				closeClient(httpClient);
				stream = toInputStream(responseText);
			}else{
				Log.e(statusCode + "|params=" + debugParam + "|url" + url,"statusCode");
				closeClient(httpClient);
			}
		} catch (Throwable e) {
			closeClient(httpClient);
			throw sneakyThrow(e);
		}
		return stream;
	}

	/**
	 * Uses the platform default charset, the same one AsyncBaseRequest.run decodes with, so the
	 * two conversions pair up.
	 */
	InputStream toInputStream(String datas) {
		return new ByteArrayInputStream(datas.getBytes());
	}

	// 不声明受检异常而原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
