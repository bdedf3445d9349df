/*
 * Network callback for the hot-words request whose onError and onSuccess both do nothing, so a
 * failed or finished request leaves the hot words as they were.
 */
package com.vallarex.general.ui;

import com.vallarex.general.net.callback.Callback;
import com.vallarex.general.net.exception.EasipassException;

/**
 * 联网不成功回调
 */
class HotWordsErrorListener implements Callback {
    final SearchActivity activity;

    HotWordsErrorListener(SearchActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onError(EasipassException ex) {
    }

    @Override
    public void onSuccess(Object object) {

    }
}
