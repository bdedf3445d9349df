/*
 * Background task that reports the app startup through LogReporter off the main thread; it always
 * returns null and has no post-execute step.
 */
package com.vallarex.general.ui;

import android.os.AsyncTask;

import com.vallarex.general.util.LogReporter;

class StatInitTask extends AsyncTask {

    final StartActivity activity;

    StatInitTask(StartActivity activity) {
        this.activity = activity;
    }

    protected String initInBackground(Object... params) {
        LogReporter.reportStartup();
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return initInBackground(params);
    }
}
