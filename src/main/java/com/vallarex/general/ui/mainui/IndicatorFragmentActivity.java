/*
 * Base activity holding channel tabs in a ViewPager plus one shared video player. onCreate sets
 * the layout and creates the ChannelPanel and player before building the pager, then sizes the
 * title and tab bars from the screen height. setChannels swaps in a new adapter, refreshes the
 * current channel and starts a background fetch. setVideoList stores the list and posts message
 * 1000 so that ActivityHandler starts playback 150 ms later. Changing the page hides the player
 * and forces portrait, and rotation toggles the pager's touch lock.
 */
package com.vallarex.general.ui.mainui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.ScreenUtil;
import com.vallarex.general.Application;
import com.vallarex.general.bean.Channel;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.channel.ChannelManager;
import com.vallarex.general.channel.ChannelPanel;
import com.vallarex.general.player.PlayerHost;
import com.vallarex.general.ui.BaseFragment;
import com.vallarex.general.util.LogReporter;
import com.vallarex.general.util.StatsTasks;
import com.vallarex.openSource.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 带频道标签页和播放器的 Activity 基类
 */
public abstract class IndicatorFragmentActivity extends FragmentActivity implements ViewPager.OnPageChangeListener{

	/** 标签处理面板 */
	public ChannelPanel channelPanel;
	/** 播放器 */
	protected PlayerHost playerHost;
	/**
	 * The chosen video's id; together with startIndex and videoList it is read by ActivityHandler
	 * when message 1000 arrives.
	 */
	protected Integer selectedId;
	int startIndex;
	ArrayList<TVListContent> videoList = new ArrayList<TVListContent>();

	public RelativeLayout playerContainer;

	private PlayerCallbackAdapter playerCallback;

	protected ViewPagerCompat viewPager;
	private ChannelPagerAdapter pagerAdapter;
	private TabPageIndicator tabIndicator;

	protected int currentPage = 0;
	protected int initialPage = -1;
	private int configFlag = 0;

	/**
	 * Fragments of the currently instantiated pages keyed by position, filled and cleared by
	 * ChannelPagerAdapter.
	 */
	SparseArray<Fragment> fragments = new SparseArray<Fragment>(8);
	private Handler handler = new ActivityHandler(this);
	/** 按频道id缓存的Fragment */
	Map<Integer, BaseFragment> fragmentCache = new HashMap<Integer, BaseFragment>();

	private void initTitleBarSizes() {
		// Screen metrics are set up lazily; a height of 0 is taken to mean they were never
		// initialised.
		if (ScreenUtil.screenHeight == 0) {
			ScreenUtil.initMetrics(this);
		}
		//设置标题栏的高度
		View titleBar = findViewById(R.id.titlebar);
		LayoutParams titleBarParams = titleBar.getLayoutParams();
		// Example: a 1920 px tall screen gives a title bar of round(157.44) = 157 px and tab bars
		// of round(120.96) = 121 px.
		titleBarParams.height = Math.round(ScreenUtil.screenHeight * 0.082F);

		View tabBar = findViewById(R.id.video_tab);
		tabBar.getLayoutParams().height = Math.round(ScreenUtil.screenHeight * 0.063F);
		tabBar = findViewById(R.id.pagerindicator);
		tabBar.getLayoutParams().height = Math.round(ScreenUtil.screenHeight * 0.063F);
	}

	/** 异步获取视频 */
	private void loadVideos(String channelIds) {
		// Each call runs a new ChannelVideoTask on the AsyncTask executor.
		new ChannelVideoTask(this, channelIds).execute();
	}

	/** 初始化界面控件 */
	private final void initViews() {
		viewPager = (ViewPagerCompat) findViewById(R.id.pager);
		tabIndicator = (TabPageIndicator) findViewById(R.id.pagerindicator);
		// 如果频道标签数量少于5个，则去掉标签栏的右间距
		if (channelPanel.getOptionCount() < 5) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
			lp.setMargins(lp.leftMargin, lp.topMargin, 0, lp.bottomMargin);
		}
		pagerAdapter = new ChannelPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setOnPageChangeListener(this);
	}

	public void setPlayerContainer(RelativeLayout container) {
		playerContainer = container;
		playerHost.attachTo(container);
	}

	/** 设置播放的视频列表 */
	public void setVideoList(ArrayList<TVListContent> videos, int _startIndex, Integer _selectedId) {
		this.videoList = videos;
		this.selectedId = _selectedId; //选中的视频的id
		this.startIndex = _startIndex; //开始播放的位置
		// Playback is deferred: ActivityHandler reads the three fields above only when the message
		// fires. Two calls within 150 ms queue two messages, and both will play with the values
		// from the later call.
		handler.sendEmptyMessageDelayed(1000, 150); // 1000: 开始播放
	}

	/** 设置频道标签数据 */
	public void setChannels(List<Channel> channels) {
		ChannelManager.getInstance().setChannels(channels);
		// A fresh adapter is set instead of notifying the old one, so every page is rebuilt
		// against the new channel list.
		pagerAdapter = new ChannelPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.notifyDataSetChanged();
		pagerAdapter.refreshFragment(ChannelManager.getInstance().getChannelId(currentPage));
		String allIds = "";
		// 频道id以#分隔后组成字符串
		if (channels != null) {
			for (Channel channel : channels) {
				allIds += channel.getChannelid() + "#";
			}
		}
		// Example: ids 3 and 7 build "3#7#", and the trailing '#' is cut to give "3#7"; a null
		// list skips the loop.
		loadVideos(allIds.length() > 1 ? allIds.substring(0, allIds.length() - 1) : allIds);
	}

	/** 设置主 Layout res内对应的xml布局 */
	protected int getLayoutId() {
		return R.layout.titled_fragment_tab_activity;
	}

	/** 初始化播放选件 */
	public void initPlayer() {
		// Created once only; later calls keep the existing host and callback.
		if (playerHost == null) {
			playerCallback = new PlayerCallbackAdapter(this);
			playerHost = new PlayerHost(this);
			playerHost.setDragEnabled(false);
			playerHost.setListener(playerCallback);
		}
	}

	/** 关闭播放窗口 */
	public void hidePlayer() {
		// Any exception raised while closing or hiding the player is reported and swallowed.
		try {
			if (playerHost != null) {
				playerHost.onPlayerClosed();
				playerHost.getPlayHelper().hide();
			}
		} catch (Exception e) {
			LogReporter.reportMessage("hiddenPlayer|" + e.getMessage());
		}
	}

	/** 获取播放持有者对象 */
	public PlayerHost getPlayer() {
		return playerHost;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // 切换到竖屏状态
			// In portrait with play mode 0, a stored "isxuanzhuan" of false forces landscape back;
			// otherwise the touch lock is released. The setting defaults to true when absent.
			// Landscape mirrors this using play mode 1 and sets the touch lock.
			if ((getPlayer() != null) && (getPlayer().getPlayHelper().getPlayFragment().getPlayMode() == 0)) {
				SharedPreferences settings = Application.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE);
				if (!settings.getBoolean("isxuanzhuan", true)) { // 如果禁止旋转屏幕，则变回横屏状态
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					if (viewPager != null) {
						viewPager.setViewTouchMode(false);
					}
				}				
			} else {
				if (viewPager != null) {
					viewPager.setViewTouchMode(false);
				}
			}
		} else {
			if ((getPlayer() != null) && (getPlayer().getPlayHelper().getPlayFragment().getPlayMode() == 1)) {
				SharedPreferences settings = Application.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE);
				if (!settings.getBoolean("isxuanzhuan", true)) { // 如果禁止旋转屏幕，则变回竖屏状态
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {
					if (viewPager != null) {
						viewPager.setViewTouchMode(true);
					}
				}				
			} else { 
				if (viewPager != null) {
					viewPager.setViewTouchMode(true);//模式切换
				}
			}
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题

		setContentView(getLayoutId());
		channelPanel = new ChannelPanel(this);
		/** 初始化播放器控件 */
		initPlayer();
		// initViews reads channelPanel's option count, so the panel must be created before it.
		initViews();
		viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin_width));
		viewPager.setPageMarginDrawable(R.color.list_backgroud_bg);

		initTitleBarSizes(); //设置各个标题栏的高度
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Reselecting the page already shown does nothing.
		if (currentPage != position) {
			try {
				hidePlayer(); //隐藏播放窗口
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				currentPage = position;
				// Page 0 is not refreshed here; ChannelPagerAdapter refreshes it when its fragment
				// is first created.
				if (currentPage > 0) {
					pagerAdapter.refreshFragment(ChannelManager.getInstance().getChannelId(currentPage));
				}
			} catch (Exception e) {
				LogReporter.reportMessage("IndicatorFragment|onPageSelected|" + e.getLocalizedMessage());
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatsTasks.trackPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatsTasks.trackResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Adds a placeholder entry so the state Bundle is not empty when super saves into it.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}
}
