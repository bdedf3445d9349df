/*
 * Two-way result callback: a request's result goes to onSuccess, and a failure goes to onError as
 * an EasipassException.
 */
package com.vallarex.general.net.callback;

import com.vallarex.general.net.exception.EasipassException;

/**
 * 请求结果回调
 */
public interface Callback {

	void onSuccess(Object result);

	void onError(EasipassException error);
}
