/*
 * Lists downloaded videos in an XListView with pull-up loading on and pull-down refresh off.
 * onCreate creates the OutlineDb before super.onCreate and starts an OfflineLoadTask, and each
 * refresh or load-more callback starts another one. refreshList stops both loading indicators and
 * sets the refresh time label to "刚刚".
 */
package com.vallarex.general.ui;

import android.os.Bundle;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.ScreenUtil;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.database.OutlineDb;
import com.vallarex.general.list.WatchListAdapter;
import com.vallarex.general.xlistview.IXListViewListener;
import com.vallarex.general.xlistview.XListView;

import java.util.ArrayList;

/**
 * 已下载内容列表页
 *
 */
public class MyOfflineActivity extends BaseActivity implements IXListViewListener{

	ArrayList<TVListContent> videos = new ArrayList<TVListContent>();
	WatchListAdapter adapter;
	XListView listView;
	OutlineDb offlineDao = null;
	private void loadOfflineVideos(){
		// Each call creates and starts a fresh OfflineLoadTask given this activity; no task object
		// is reused.
		new OfflineLoadTask(this).execute();
	}

	final void refreshList() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}


	@Override
	public void onRefresh() {
		loadOfflineVideos();
	}


	@Override
	public void onLoadMore() {
		loadOfflineVideos();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		offlineDao = new OutlineDb(getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_offline);
		findViewById(R.id.ll_back).setOnClickListener(new FinishClickListener(this));
		listView = (XListView) findViewById(R.id.lv_myoffline);
		// Only pull-up is enabled, so onLoadMore is the callback a user's gesture triggers.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setDividerHeight(0);
		listView.setDivider(null);
		// The first load is started after the listener is set, so the list fills once without any
		// gesture.
		loadOfflineVideos();
		// The title bar is 8.2% of screen height; a 1920 px screen gives round(157.44) = 157 px.
		findViewById(R.id.titlebar).getLayoutParams().height = Math.round(ScreenUtil.screenHeight * 0.082f);
	}
}
