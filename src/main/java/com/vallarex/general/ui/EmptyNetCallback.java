/*
 * Network callback used by MainHome whose onError and onSuccess do nothing, so both outcomes of
 * the request are ignored.
 */
package com.vallarex.general.ui;

import com.vallarex.general.net.callback.Callback;
import com.vallarex.general.net.exception.EasipassException;

class EmptyNetCallback implements Callback {
	final MainHome home;

	EmptyNetCallback(MainHome home) {
		this.home = home;
	}

	public void onError(EasipassException error) {
	}

	public void onSuccess(Object result) {
	}
}
