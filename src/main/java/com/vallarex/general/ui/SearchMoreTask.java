/*
 * Loads a further page of search results for the search detail screen. The worker thread posts the
 * keyword and the page number fixed at construction as a "vk.app.search" request. On the main
 * thread, the reply's nested "json" string is parsed into result items, which are appended to the
 * existing adapter. A page with items keeps pull-to-load on; an empty page or a reply without
 * "json" shows a no-more-data toast and turns it off. The activity's loading flag is cleared at
 * the end on every path.
 */
package com.vallarex.general.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.vallarex.framework.util.JsonEncoder;
import com.vallarex.framework.util.TextStreams;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.util.LogReporter;
import com.vallarex.general.net.HttpManager;
import com.vallarex.general.net.RequestParams;
import com.vallarex.general.network.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class SearchMoreTask extends AsyncTask {

    final SearchDetailActivity activity;
    private final String keyword;
    /**
     * Sent as the "page" parameter and logged as "pg"; it stays fixed for the life of the task.
     */
    private final int page;

    SearchMoreTask(SearchDetailActivity activity, String keyword, int page) {
        this.activity = activity;
        this.keyword = keyword;
        this.page = page;
    }

    /**
     * Returns null when there is no network or the request yields nothing; showResult then skips
     * all view updates and only clears the loading flag.
     */
    protected String loadInBackground(Object... params) {
        String responseString = null;
        if (NetworkUtil.isNetworkConnected()) {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("key", keyword);
            paramsMap.put("page", page + "");
            paramsMap = RequestParams.buildGzipParams(paramsMap, "vk.app.search", "1");
            responseString = HttpManager.getInstance().postRequest("http://api.service.example/vk_app_api/videoURI", paramsMap);
        }
        return responseString;
    }

    protected void showResult(String jsonString) {
        if (jsonString != null) {
            Map map = JsonEncoder.fromJson(jsonString, Map.class);
            if (map != null && map.get("json") != null) {
                String json = (String)map.get("json");
                ArrayList<TVListContent> results = (ArrayList<TVListContent>) JsonEncoder.parseJsonList(json, TVListContent.class);
                if (results != null && results.size() > 0) {
                    activity.resultAdapter.addItems(results);
                    activity.finishListLoading();
                    activity.listView.setPullLoadEnable(true);
                } else {
                    Toast.makeText(activity.getApplicationContext(),"服务器没有更多数据",Toast.LENGTH_SHORT).show();
                    activity.listView.setPullLoadEnable(false);
                    activity.finishListLoading();
                }
                // Reported only when the reply had a "json" entry, even if that entry held no
                // items; "pz" is activity.contents.size() and is left out when contents is null.
                StringBuffer params = new StringBuffer("k="+TextStreams.encode(keyword));
                params.append("&aaid="+ SearchDetailActivity.aaid);
                params.append("&pg="+page);
                if(activity.contents != null) {
                    params.append("&pz="+activity.contents.size());
                }
                LogReporter.reportEventWithText(102,"102.10201",0,0,params.toString());
            } else {
                Toast.makeText(activity.getApplicationContext(),"服务器没有更多数据",Toast.LENGTH_SHORT).show();
                activity.listView.setPullLoadEnable(false);
                activity.finishListLoading();
            }

        }
        activity.loading = false;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(Object param) {
        showResult((String)param);
    }
}
