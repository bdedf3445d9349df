/*
 * Loads the next batch of related videos for PlayActivity and adds them to its list. Only the
 * "search" type goes to the network, in doInBackground; "offline" and "saved" read the local dao
 * in onPostExecute, paging by the id of the last item already shown. onPostExecute either builds
 * the adapter for the first batch or appends and refreshes. It always clears activity.loadingMore,
 * even on exception, so another load can start.
 */
package com.vallarex.general.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.JsonEncoder;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.list.TVListAdapter;
import com.vallarex.general.net.HttpManager;
import com.vallarex.general.net.RequestParams;
import com.vallarex.general.network.NetworkUtil;
import com.vallarex.general.util.LogReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//相关推荐的请求异步加载
final class RecomLoadTask extends AsyncTask<String, Void, String> {
    final PlayActivity activity;

    RecomLoadTask(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
    }

    // 后台运行的子线程
    @Override
    protected String doInBackground(String... params) {
        if ("search".equals(activity.watchedType)) {
            if (NetworkUtil.isNetworkConnected()) {
                Map<String, String> sendMap = new HashMap<String, String>();
                sendMap.put("key", activity.key);
                // Sends the current page and then increments it: with page 1 this request asks for
                // page 1 and the next one asks for 2.
                sendMap.put("page", activity.page++ + "");
                String url = "http://api.vallarex.com/vk_app_api/videoURI";

                Map<String, String> paramsMap = RequestParams.buildGzipParams(
                        sendMap, "vk.app.search", "1");
                // Returns the raw response body; it is null when there is no network or the type
                // is not "search", and onPostExecute treats a null search result as a network
                // error.
                return HttpManager.getInstance()
                                .postRequest(url, paramsMap);
            } else {
                return null;
            }

        }
        return null;
    }

    // 回调函数,运行于UI线程
    @Override
    protected void onPostExecute(String result) {
        try {
            long lastId = 0;

            // For local types lastId is the id of the last loaded item, so the dao returns only
            // older videos; with a null or empty list it stays 0.
            if (!"search".equals(activity.watchedType) && activity.recomItems != null
                    && activity.recomItems.size() > 0) {
                lastId = activity.recomItems.get(activity.recomItems.size() - 1).getId();
            }

            ArrayList<TVListContent> moreTVContents = null;

            if ("offline".equals(activity.watchedType)) {
                moreTVContents = activity.dao.getVideosBefore(lastId);
            } else if ("saved".equals(activity.watchedType)) {
                moreTVContents = activity.dao.getUserVideosBefore(lastId);
            } else if ("search".equals(activity.watchedType)) {
                if (result != null) {
                    Map<String, String> resultMap = JsonEncoder.fromJson(result, Map.class);
                    if (resultMap != null && resultMap.get("json") != null) {
                        String dataJson = resultMap.get("json");
                        moreTVContents = (ArrayList<TVListContent>) JsonEncoder.parseJsonList(dataJson, TVListContent.class);
                    }
                }

            }
            if (moreTVContents != null && moreTVContents.size() > 0) {
                // A null recomItems means nothing is shown yet, so this batch becomes the list and
                // a new adapter is attached; otherwise items are appended to the same list the
                // adapter already holds.
                if (activity.recomItems == null) {
                    activity.recomItems = moreTVContents;
                    // 与适配器关联
                    activity.adapter = new TVListAdapter(activity, activity.recomItems, activity.requests,
                            activity.requestQueue, activity.handler);
                    activity.recomList.setAdapter(activity.adapter);
                    activity.adapter.notifyDataSetChanged();
                } else {
                    activity.recomItems.addAll(moreTVContents);
                    activity.adapter.notifyDataSetChanged();
                    activity.refreshList();
                }
            } else {
                // A null search batch means no network, no response or no "json" entry, shown as a
                // network error; an empty list, or no local rows, shows the no-more-data toast and
                // turns off pull-to-load.
                if ("search".equals(activity.watchedType) && moreTVContents == null) {
                    Toast.makeText(activity,
                            R.string.network_isConnected_error,
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity,
                            "没有数据了",
                            Toast.LENGTH_LONG).show();
                    activity.recomList.setPullLoadEnable(false);
                }
                activity.refreshList();
            }
            activity.loadingMore = false;
        } catch (Exception e) {
            activity.loadingMore = false;
            LogReporter.reportMessage("palyActivity|onPostExecute|" + e.getLocalizedMessage());
        }
    }
}
