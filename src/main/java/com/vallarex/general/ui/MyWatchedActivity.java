/*
 * Shows the watch history in an XListView with both pull gestures disabled. onCreate reads the
 * rows from WatchedDb into videos before the adapter is built, so the adapter gets the full list
 * at once. onRefresh and onLoadMore only stop the list's indicators and never read the database
 * again.
 */
package com.vallarex.general.ui;

import android.os.Bundle;
import android.os.Handler;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.ScreenUtil;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.database.WatchedDb;
import com.vallarex.general.executor.ExecutorManager;
import com.vallarex.general.list.WatchListAdapter;
import com.vallarex.general.xlistview.IXListViewListener;
import com.vallarex.general.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 已观看内容列表页
 *
 */
public class MyWatchedActivity extends BaseActivity implements IXListViewListener{
	private XListView listView;
	private ArrayList<TVListContent> videos = new ArrayList<TVListContent>();
	WatchListAdapter adapter;
	private Handler handler = new WatchedRefreshHandler(this);
	private void loadWatchedVideos(){
		// Reads on the calling thread, which is the UI thread during onCreate.
		WatchedDb dao = new WatchedDb(this);
		ArrayList<TVListContent> watched = dao.getWatched();
		// addAll appends, so calling this twice would list every entry twice.
		videos.addAll(watched);
	}

	private void refreshList() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}


	@Override
	public void onRefresh() {
		refreshList();
	}


	@Override
	public void onLoadMore() {
		refreshList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_watched);
		loadWatchedVideos();
		findViewById(R.id.ll_back).setOnClickListener(new WatchedBackListener(this));
		listView = (XListView) findViewById(R.id.lv_myoffline);
		listView.setPullLoadEnable(false);
		// The adapter is built only after videos is filled, so it needs no change notification for
		// the first display.
		adapter = new WatchListAdapter(this, videos,new ArrayList<HashMap<String,Object>>(), ExecutorManager.getInstance(), false);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setDividerHeight(0);
		listView.setDivider(null);
		// Same 8.2% title bar ratio as the other list screens; 1920 px high gives 157 px.
		findViewById(R.id.titlebar).getLayoutParams().height = Math.round(ScreenUtil.screenHeight * 0.082f);
	}

}
