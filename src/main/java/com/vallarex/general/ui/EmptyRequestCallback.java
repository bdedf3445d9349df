/*
 * Callback for a request whose success and error results are both ignored; it only keeps the
 * FeedbackFragment it was created for.
 */
package com.vallarex.general.ui;

import com.vallarex.general.net.callback.Callback;
import com.vallarex.general.net.exception.EasipassException;

class EmptyRequestCallback implements Callback {

    final FeedbackFragment fragment;

    EmptyRequestCallback(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onError(EasipassException error) {
    }
}
