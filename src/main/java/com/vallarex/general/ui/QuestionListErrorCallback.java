/*
 * Error callback for the question-list request. Both success and error are ignored, so a failed
 * request shows nothing to the user.
 */
package com.vallarex.general.ui;

import com.vallarex.general.net.callback.Callback;
import com.vallarex.general.net.exception.EasipassException;

class QuestionListErrorCallback implements Callback {

    final QuestionListFragment fragment;

    QuestionListErrorCallback(QuestionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onError(EasipassException error) {
    }
}
