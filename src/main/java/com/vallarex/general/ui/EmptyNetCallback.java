package com.vallarex.general.ui;

import com.vallarex.general.net.callback.Callback;
import com.vallarex.general.net.exception.EasipassException;

/**
 * Network callback that ignores both the result and any error.
 */
class EmptyNetCallback implements Callback {
	final MainHome home;

	EmptyNetCallback(MainHome paramMainHome) {
		this.home = paramMainHome;
	}

	public void onError(EasipassException paramEasipassException) {
	}

	public void onSuccess(Object paramObject) {
	}
}
