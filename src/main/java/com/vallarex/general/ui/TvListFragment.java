/*
 * Fragment listing videos stored in the local OutlineDb in an XListView with pull-up load-more.
 * onCreateView opens the database, reads the stored videos into items and binds an
 * OfflineListAdapter. It also registers a receiver for the "RECEIVEMESSAGEADD" and
 * "RECEIVEMESSAGECOM" broadcasts, and TvListReceiver uses them to add or mark entries in the
 * adapter. Load-more runs a LoadMoreTask guarded by the loading flag. onDestroyView unregisters
 * the receiver.
 */
package com.vallarex.general.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallarex.app.jianfei.R;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.database.OutlineDb;
import com.vallarex.general.executor.ExecutorManager;
import com.vallarex.general.list.OfflineListAdapter;
import com.vallarex.general.xlistview.XListView;
import com.vallarex.general.xlistview.XListViewListener;

import java.util.ArrayList;

public class TvListFragment extends BaseFragment implements
		XListViewListener {

	/**
	 * 视屏列表
	 */
	XListView listView;
	/**
	 * 广播receiver
	 */
	private BroadcastReceiver receiver = new TvListReceiver(this);
	/**
	 * 加载完成标识符
	 */
	boolean loading = false;
	/**
	 * 视屏数据
	 */
	ArrayList<TVListContent> items = new ArrayList<TVListContent>();
	/**
	 * 视屏数据库
	 */
	OutlineDb dataStore = null;
	/**
	 * 视屏列表适配器
	 */
	public OfflineListAdapter adapter;
	protected View rootView;

	/**
	 * 加载列表数据
	 */
	private void loadTvList() {
		// Each call starts a new LoadMoreTask bound to this fragment and passes it no arguments.
		LoadMoreTask task = new LoadMoreTask(this);
		task.execute(new String[0]);
	}

	/**
	 * 视频加载完成
	 */
	final void finishRefresh() {
		// Ends both the pull-down and the load-more indicators and sets the shown refresh-time
		// text.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	/**
	 * 加载数据
	 */
	@Override
	public void loadData() {
		// Builds the adapter only when none exists yet and the database is open, which is after
		// onCreateView. Otherwise it does nothing.
		if (adapter == null && dataStore != null) {
			items = dataStore.getVideosBefore(0L); // 数据库读取视屏
			adapter = new OfflineListAdapter(getActivity(),
					items, new ArrayList(), ExecutorManager.getInstance());
			listView.setAdapter(adapter);
		}
	}

	/**
	 * 注册广播监听
	 */
	public void registerTvReceiver() {
		// 注册receiver
		IntentFilter infilter = new IntentFilter();
		infilter.addAction("RECEIVEMESSAGEADD");
		infilter.addAction("RECEIVEMESSAGECOM");
		// From API 33 (TIRAMISU) a receiver registered at runtime must state whether it is
		// exported. Registering it as not exported keeps other apps from sending to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(receiver, infilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(receiver, infilter);
		}
	}

	/**
	 * 注销广播监听
	 */
	public void unregisterTvReceiver() {
		IntentFilter infilter = new IntentFilter();
		infilter.addAction("RECEIVEMESSAGEADD");
		infilter.addAction("RECEIVEMESSAGECOM");
		// unregisterReceiver throws IllegalArgumentException if the receiver is not registered, so
		// each call must pair with one registerTvReceiver call.
		getActivity().unregisterReceiver(receiver);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Starts a load and ends the refresh indicators at once, without waiting for the task to
		// finish.
		loadTvList();
		finishRefresh();
	}

	/**
	 * 上拉更多
	 */
	@Override
	public void onLoadMore() {
		// While loading is set, further load-more requests are ignored, so only one load-more task
		// starts per set flag.
		if (!loading) {
			loading = true;
			loadTvList();
		}
	}

	/**
	 * 创建视图 inflater 视图渲染 container 容器 savedInstanceState 状态
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,

	Bundle savedInstanceState) {
		dataStore = new OutlineDb(
				getActivity());
		rootView = inflater.inflate(

		R.layout.fragment_two, container, false);
		listView = (XListView) rootView.findViewById(R.id.xListView);
		listView.setDividerHeight(0);
		listView.setXListViewListener(this);
		// Pull-down refresh is off, and only load-more at the bottom is enabled. Load-more is
		// turned off again below for short lists.
		listView.setPullRefreshEnable(false);
		listView.setDivider(null);
		listView.setPullLoadEnable(true);
		// Both branches build a fresh adapter over items. Only a null or empty items list is first
		// refilled from the database.
		if (items == null || items.size() == 0) {
			items = dataStore.getVideosBefore(0L); // 数据库读取视屏
			adapter = new OfflineListAdapter(getActivity(),
					items, new ArrayList(), ExecutorManager.getInstance());
			listView.setAdapter(adapter);
		} else {
			adapter = new OfflineListAdapter(getActivity(),
					items, new ArrayList(), ExecutorManager.getInstance());
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();// 通知ListView显示变化
		}
		// With fewer than 5 items, for example 3 stored videos, load-more is disabled, so
		// onLoadMore is not offered.
		if (items == null || items.size() < 5) {
			listView.setPullLoadEnable(false);
		}
		registerTvReceiver();
		return rootView;
	}

	/**
	 * 结束视图绑定
	 */
	@Override
	public void onDestroyView() {
		// Unregistered with the view it was registered for in onCreateView, so a recreated view
		// registers the receiver once again.
		unregisterTvReceiver();
		super.onDestroyView();
	}

	/**
	 * 恢复视图
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
}
