/*
 * Background task that asks the LogkeyFetcher singleton to sync its script, but only when a
 * network is available.
 */
package com.vallarex.general.ui;

import android.os.AsyncTask;

import com.vallarex.general.network.NetworkUtil;
import com.vallarex.general.parser.LogkeyFetcher;

class ParserInitTask extends AsyncTask {

    final StartActivity activity;

    ParserInitTask(StartActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns "true" when the sync was attempted and "false" when there was no network; "true"
     * does not mean the sync succeeded.
     */
    protected String parseInBackground(Object... params) {
        String responseString = "false";
        if (NetworkUtil.isNetworkConnected()) {
            LogkeyFetcher.getInstance().syncScript();
            responseString = "true";
        }
        return responseString;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return parseInBackground(params);
    }
}
