/*
 * Runs the first-page search on the search detail screen and rebuilds its result list and
 * related-word list. The worker thread records this search's time in activity.lastTime. If the gap
 * since the previous search is not positive, it only shows a slow-down toast; otherwise it posts a
 * "vk.app.searchRelevant" request for page 1. On the main thread, showResult parses the reply,
 * which carries a search list and related words. It replaces activity.contents and
 * activity.relevantWords, installs a new adapter and switches between the list and the no-data
 * view. The type given at construction only picks which event code is reported.
 */
package com.vallarex.general.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.JsonEncoder;
import com.vallarex.framework.util.TextStreams;
import com.vallarex.general.bean.searchReturn;
import com.vallarex.general.list.WatchedAdapter;
import com.vallarex.general.net.HttpManager;
import com.vallarex.general.net.RequestParams;
import com.vallarex.general.network.NetworkUtil;
import com.vallarex.general.util.LogReporter;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class SearchTask extends AsyncTask {

    /**
     * A type of "hots" reports under one event code and any other value under the other; keyword
     * is sent as "key" and logged, encoded with TextStreams, as "k".
     */
    private String keyword, type;

    final SearchDetailActivity activity;

    public SearchTask(SearchDetailActivity activity, String keyword, String type) {
        this.activity = activity;
        this.keyword = keyword;
        this.type = type;
    }

    @Override
    protected void onPreExecute() {

    }

    protected String searchInBackground(String... params) {
        String responseString = null;
        // Millisecond gap since the previous search. lastTime is updated before the check, so even
        // a rejected call becomes the latest search; with equal timestamps the gap is 0 and no
        // request is sent.
        long gap = (new Date().getTime()) - activity.lastTime;
        activity.lastTime = (new Date()).getTime();
        if (gap <= 0) {
            // A toast needs a Looper, so it is shown from the main thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, "请勿频繁点击搜索",
                            Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // Returns null both when throttled and when offline, and showResult treats both cases
            // as a network error.
            if (NetworkUtil.isNetworkConnected()) {
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("key", keyword);
                paramsMap.put("page", "1");
                paramsMap = RequestParams.buildGzipParams(paramsMap, "vk.app.searchRelevant","1");
                responseString = HttpManager.getInstance().postRequest("http://api.service.example/vk_app_api/videoURI", paramsMap);
            }
        }
        return responseString;
    }

    protected void showResult(String jsonString) {
        try {
            if(jsonString!=null) {
                if (jsonString == null) {
                    Toast.makeText(activity, R.string.network_isConnected_error, Toast.LENGTH_LONG).show();
                    activity.finishListLoading();
                } else {
                    Map map = JsonEncoder.fromJson(jsonString, Map.class);
                    if (map != null && map.get("json") != null) {
                        String json = (String) map.get("json");
                        searchReturn searchReturn= JsonEncoder.fromJson(json,searchReturn.class);
                        // The contents and the event report change only when the reply has a
                        // search list; otherwise the previous contents stay in place.
                        if(searchReturn!=null && searchReturn.getSearchList()!=null){
                            activity.contents.clear();
                            activity.contents = (searchReturn.getSearchList());
                            StringBuffer params = new StringBuffer("k=" + TextStreams.encode(keyword));
                            params.append("&aaid=" + SearchDetailActivity.aaid);
                            params.append("&pg=" + SearchDetailActivity.page);
                            if(activity.contents != null) {
                                params.append("&pz=" + activity.contents.size());
                            }else{
                                params.append("&pz=" + 0);
                            }
                            if(("hots").equals(type)){
                                LogReporter.reportEventWithText(102, "102.10204", 0, 0, params.toString());
                            }else{
                                LogReporter.reportEventWithText(102, "102.10201", 0, 0, params.toString());
                            }
                        }
                        // The related words are replaced whenever the reply has a "json" entry,
                        // also when no search list came back.
                        activity.relevantWords.clear();
                        activity.relevantWords= (searchReturn.getRelevant());
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                        // 隐藏软键盘
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                        // Starts with the list shown and the no-data view hidden, then hides the
                        // list again if the search returned nothing.
                        activity.noDataView.setVisibility(View.GONE);
                        activity.listView.setVisibility(View.VISIBLE);
                        // Zero results show the no-data view and turn pull-to-load off; any
                        // positive count, including fewer than 5, keeps pull-to-load on.
                        if (activity.contents == null || activity.contents.size()  == 0) {
                            activity.listView.setVisibility(View.INVISIBLE);
                            activity.listView.setPullLoadEnable(false);
                            Toast.makeText(activity.getApplicationContext(),"没有数据请更换关键词",Toast.LENGTH_SHORT).show();
                            activity.noDataView.setVisibility(View.VISIBLE);
                        } else if (activity.contents != null && activity.contents.size() < 5) {
                            activity.listView.setPullLoadEnable(true);
                            activity.listView.setVisibility(View.VISIBLE);
                        }else {
                            activity.listView.setPullLoadEnable(true);
                            activity.listView.setVisibility(View.VISIBLE);
                        }
                        if (activity.contents != null && activity.contents.size() > 0) {
                            // A new adapter is built over the new contents on each search;
                            // SearchMoreTask later appends further pages to it through
                            // resultAdapter.
                            activity.resultAdapter = new WatchedAdapter(activity, activity.contents);
                            activity.listView.setAdapter(activity.resultAdapter);
                            activity.resultAdapter.notifyDataSetChanged();
                        }
                        activity.showRelevant(activity.relevantWords);
                        activity.finishListLoading();
                    } else {
                        Toast.makeText(activity, R.string.network_isConnected_error, Toast.LENGTH_LONG).show();
                        activity.finishListLoading();
                    }
                }
            }else{
                Toast.makeText(activity, R.string.network_isConnected_error, Toast.LENGTH_LONG).show();
                activity.finishListLoading();
            }

        } catch (Exception ex) {
            // Any failure while parsing or updating views is reported and clears the loading flag;
            // a screen still open also says so and ends its spinners.
            activity.loading = false;
            LogReporter.reportMessage("searchDetail|" +ex.getLocalizedMessage());
            if (!activity.isFinishing()) {
                Toast.makeText(activity, R.string.network_isConnected_error, Toast.LENGTH_LONG).show();
                activity.finishListLoading();
            }
        }
        // Cleared on every path, including after the catch, so the flag never stays set once a
        // search finishes.
        activity.loading = false;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The params array is not passed on; the keyword comes from the field set in the
        // constructor.
        return searchInBackground();
    }

    @Override
    protected void onPostExecute(Object param) {
        showResult((String)param);
    }

}
