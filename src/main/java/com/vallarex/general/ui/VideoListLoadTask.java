/*
 * Background task that fetches a page of a channel's videos and applies it to VideoGridFragment
 * according to loadType. doInBackground posts a gzip request with the fragment's pageIndex as
 * channel id and a page size. onPostExecute parses the reply's "json" entry into TVListContent
 * items on the main thread. Type 0 makes the first item the top video and the rest the grid, type
 * 2 puts new items before the old ones, and type 3 appends them with their down value reset. Every
 * path through showVideoList ends with fragment.loading set to false.
 */
package com.vallarex.general.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.image.ImageLoader;
import com.vallarex.framework.util.JsonEncoder;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.list.VideoListAdapter;
import com.vallarex.general.net.HttpManager;
import com.vallarex.general.net.RequestParams;
import com.vallarex.general.network.NetworkUtil;
import com.vallarex.general.util.LogReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class VideoListLoadTask extends AsyncTask {

    final VideoGridFragment fragment;
    /**
     * 0 means first load, 2 refresh and 3 load more. Any other value fetches 6 items and applies
     * none of them.
     */
    private int loadType = 0;
    private VideoGridFragment owner;

    public VideoListLoadTask(VideoGridFragment fragment, VideoGridFragment owner, int loadType) {
        this.fragment = fragment;
        this.loadType = loadType;
        this.owner = owner;
    }

    /** 获取视屏列表 */
    protected String fetchVideoList(String... param) {
        // Stays null without network, and showVideoList treats null as a failed request.
        String jsonstr = null;
        if (NetworkUtil.isNetworkConnected()) {
            Map<String, String> paramsMap = new HashMap();
            paramsMap.put("channelId", fragment.pageIndex + "");
            // The first load asks for 9 videos, one for the top and 8 for the grid; later loads
            // ask for 6.
            if (loadType == 0) {
                paramsMap.put("size", "9");
            } else {
                paramsMap.put("size", "6");
            }
            Map<String, String> resultparams = RequestParams.buildGzipParams(
                    paramsMap, "vk.app.channel.videoList", "1");
            // Runs on the background thread; the returned string is passed on to onPostExecute.
            jsonstr = HttpManager.getInstance().postRequest(
                    "http://api.videoapp.example/vk_app_api/videoURI", resultparams);
        }
        return jsonstr;
    }

    /** 显示视屏列表 */
    protected void showVideoList(String videolst) {
        // Runs on the main thread from onPostExecute, so it can touch the fragment's views
        // directly.
        try {
            if (videolst != null) {
                Map<String, String> res = JsonEncoder.fromJson(
                        videolst, Map.class);
                if (res != null && res.get("json") != null) {
                    List<TVListContent> objlst = JsonEncoder
                            .parseJsonList(res.get("json"),
                                    TVListContent.class);
                    // A null or empty list is treated as the end of the data.
                    if (objlst != null && objlst.size() > 0) {
                        // The first element is removed as topVideo, and the remaining list object
                        // becomes videoList, replacing the old one. For example, 9 fetched items
                        // give 1 top video and 8 grid items.
                        if (loadType == 0) {
                            fragment.topVideo = objlst
                                    .remove(0);
                            fragment.videoList = (ArrayList<TVListContent>) objlst;
                            ImageLoader.displayImage(
                                    fragment.topVideo.getBpic(),
                                    fragment.emptyImage);
                            fragment.titleText.setText((fragment.topVideo)
                                    .getTitle());
                            fragment.videoAdapter = new VideoListAdapter(
                                    fragment.getActivity(), fragment.videoList,
                                    fragment.pageIndex, fragment.handler, fragment.getIndicatorActivity());
                            fragment.gridView.setAdapter(fragment.videoAdapter);
                            fragment.videoAdapter.notifyDataSetChanged();
                            // With a single fetched item the grid list is empty, so the error
                            // state is shown even though the top video and title are set.
                            if (fragment.videoList != null
                                    && fragment.videoList.size() > 0) {
                                fragment.loadingImage.setAnimation(null);
                                fragment.rootView
                                        .findViewById(
                                                R.id.video_playlist_relativeLayout)
                                        .setVisibility(View.VISIBLE);
                                fragment.rootView
                                        .findViewById(
                                                R.id.vidoe_playlist_load)
                                        .setVisibility(View.INVISIBLE);
                            } else {
                                fragment.setLoadingState(false);
                            }
                        } else if (loadType == 2) {// 刷新
                            // Refresh puts new items first: new [a, b] with old [c, d] gives [a,
                            // b, c, d]. videoList is refilled in place rather than replaced. Types
                            // 2 and 3 use the existing videoAdapter, so a type 0 load must have
                            // succeeded first.
                            objlst.addAll(fragment.videoList);
                            fragment.videoList.clear();
                            fragment.videoList.addAll(objlst);
                            fragment.videoAdapter.notifyDataSetChanged();
                            fragment.refreshGrid();
                        } else if (loadType == 3) {// 更多
                            // New items start with down value 0 before they join the list.
                            for (int index = 0; index < objlst.size(); index++) {
                                objlst.get(index).setDown(0);
                            }
                            fragment.videoList.addAll(objlst);
                            fragment.refreshGrid();
                            fragment.videoAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // With no items, the error image and a no-more-data toast are shown, and
                        // the grid's loading indicator is ended.
                        fragment.setLoadingState(false);
                        Toast.makeText(fragment.getActivity(),
                                "没有数据了", Toast.LENGTH_LONG)
                                .show();
                        fragment.refreshGrid();
                    }
                } else {
                    // An unparsable body or a missing "json" entry is reported as a network error,
                    // and the retry image is shown as for an empty page.
                    fragment.setLoadingState(false);
                    Toast.makeText(
                            fragment.getActivity(),
                            R.string.network_isConnected_error,
                            Toast.LENGTH_LONG).show();
                    fragment.refreshGrid();
                }
            } else {
                // A failed request shows the retry image too.
                fragment.setLoadingState(false);
                Toast.makeText(
                        fragment.getActivity(),
                        R.string.network_isConnected_error,
                        Toast.LENGTH_LONG).show();
                fragment.refreshGrid();
            }
        } catch (Exception e) {
            // Any exception is logged and loading is cleared, so the flag is reset on this path as
            // well.
            fragment.loading = false;
            LogReporter.reportMessage("fragmentGrid|"
                    + e.getLocalizedMessage());
        }
        // Reached after every path, including a caught exception.
        fragment.loading = false;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast holds because loadVideos calls execute with a String array.
        return fetchVideoList((String[]) params);
    }

    @Override
    protected void onPostExecute(Object videolst) {
        showVideoList((String) videolst);
    }

    @Override
    protected void onPreExecute() {

    }
}
