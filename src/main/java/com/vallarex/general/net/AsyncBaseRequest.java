/*
 * Runs one network request on whatever thread executes it. A subclass's fetchStream supplies the
 * response stream. run optionally reads the stream whole and hands the text to the Converter. The
 * Callback then receives either the converted object, the raw stream, or an EasipassException. The
 * aborted flag is checked before fetching, after fetching, after reading and before the callback,
 * so an abandoned request returns silently without calling the listener.
 */
package com.vallarex.general.net;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.Logger;
import com.vallarex.general.net.callback.Callback;
import com.vallarex.general.net.callback.Converter;
import com.vallarex.general.net.exception.EasipassException;
import com.vallarex.general.net.io.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;

/**
 * 异步请求基类
 */
public abstract class AsyncBaseRequest implements Serializable, Runnable {

	private static final long serialVersionUID = 1L;
	/**
	 * Set by run from fetchStream; with no parser, this same stream object is what onSuccess
	 * receives, so reading it is left to the callback.
	 */
	protected InputStream responseStream;
	/**
	 * Timeouts in milliseconds (60 seconds each); AsyncHttpClientPost passes them into its request
	 * parameters.
	 */
	protected int connectTimeout = 60 * 1000;
	protected int readTimeout = 60 * 1000;
	protected String url;

	protected Map<String, String> params;

	private boolean aborted;

	private EasipassException error;

	private Converter parser;

	private Callback listener;

	public AsyncBaseRequest(String url, Map<String, String> params, Converter parser, Callback listener) {
		this.parser = parser;
		this.url = url;
		this.params = params;
		this.listener = listener;
	}

	/**
	 * Returns the response body, or null, which run reports through onError with
	 * network_request_return_null rather than as a success.
	 */
	protected abstract InputStream fetchStream() throws JSONException;

	@Override
	public void run() {
		if (this.aborted) {
			Logger.info("AsyncBaseRequest", "访问网络前中断业务处理线程(终止)");
			return;
		}
		try {
			this.responseStream = this.fetchStream();
			if (this.responseStream != null) {
				if (this.aborted) {
					Logger.info("AsyncBaseRequest", "读取数据前中断业务处理线程(终止)");
					return;
				}
				Object response = null;

				if (this.parser != null) {
					byte[] bytes = StreamUtils.readAll(this.responseStream);

					if (this.aborted) {
						Logger.info("AsyncBaseRequest", "解析数据前中断业务处理线程(终止)");
						return;
					}

					// Decoded with the platform default charset, so the converter sees correct
					// text only when the bytes were produced in that same charset.
					String responseText = new String(bytes);

					response = parser.convert(responseText);
				}
				if (this.aborted) {
					Logger.info("AsyncBaseRequest", "刷新UI前中断业务处理线程(终止)");
					return;
				}

				// With a parser the parsed result is passed on (the stream is already read); without
				// one, the stream itself.
				this.listener.onSuccess(this.parser != null ? response : this.responseStream);
			} else {
				Logger.error("AsyncBaseRequest", "get InputStream By HttpURLConnection return result is NULL.");

				this.error = new EasipassException(R.string.network_request_fail,
						2,
						R.string.network_request_return_null);
				this.listener.onError(this.error);
			}

		} catch (JSONException e) {
			this.error = new EasipassException(e);
			this.listener.onError(this.error);
		} catch (IOException e) {
			this.error = new EasipassException(e);
			this.listener.onError(this.error);
		} catch (Exception e) {
			this.error = new EasipassException(e);
			this.listener.onError(this.error);
		} catch (Throwable e) {
			this.error = new EasipassException(R.string.memory_scarcity, 6);
			this.listener.onError(this.error);
			e.printStackTrace();
		}
	}

}
