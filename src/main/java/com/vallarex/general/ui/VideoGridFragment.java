/*
 * Fragment showing a channel's videos in a refreshable grid, with a top video above it that starts
 * playback. onCreateView inflates the layout and gives the activity a player container. It reuses
 * data already loaded or shows a spinning loader, and wires the load-more, top-image and retry
 * listeners. VideoListLoadTask fetches data and fills topVideo, videoList and videoAdapter.
 * VideoGridReceiver updates download marks from broadcasts, and VideoGridHandler reacts to adapter
 * messages. The playlist handed to the activity is topVideo followed by videoList, so currentIndex
 * 0 is the top video and grid position p is index p + 1.
 */
package com.vallarex.general.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.image.ImageLoader;
import com.vallarex.framework.util.ScreenUtil;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.list.VideoListAdapter;
import com.vallarex.general.pullrefresh.impl.RefreshGridView;

import java.util.ArrayList;

public class VideoGridFragment extends BaseFragment {
	/* 声明滚动的表格视图 */
	/**
	 * videoList 视频列表数据
	 * 
	 * topVideo 视屏顶部播放数据
	 * 
	 * handler 视屏列表消息处理
	 * 
	 * receiver 视屏列表数据监听
	 * 
	 * currentIndex 当前播放索引
	 * 
	 * lastClickTime 上次点击时间
	 * 
	 * videoAdapter 视屏适配器
	 * 
	 * rotateAnimation 旋转动画
	 * 
	 * titleText 标题文本
	 * 
	 * loading 是否加载完成
	 * 
	 * emptyImage 空视屏
	 * 
	 * loadingImage 加载指示
	 * 
	 * errorImage 错误指示
	 * 
	 * defaultImage 默认指示
	 * 
	 * loadingText 加载提示文本
	 */
	RefreshGridView gridView;
	/**
	 * Holds the grid items only; the first fetched video is kept apart in topVideo.
	 */
	ArrayList<TVListContent> videoList = new ArrayList<TVListContent>();
	TVListContent topVideo;
	Handler handler = new VideoGridHandler(this);
	private BroadcastReceiver receiver = new VideoGridReceiver(this);
	int currentIndex;
	/**
	 * Starting at 0 makes the first click's gap large, so it always passes the check in
	 * VideoEmptyClickListener.
	 */
	long lastClickTime = 0L;
	VideoListAdapter videoAdapter;
	private Animation rotateAnimation;
	TextView titleText;
	/**
	 * Cleared by VideoListLoadTask after each load, including a failed one.
	 */
	boolean loading = false;
	ImageView emptyImage, loadingImage;
	private ImageView errorImage, defaultImage;
	private TextView loadingText;

	/**
	 * 设置加载状态 loadingState 加载状态
	 */
	void setLoadingState(boolean loadingState) {
		// true shows the spinning loader and the default image. false stops the animation and
		// shows the error image, whose click starts a retry.
		if (loadingState) {
			loadingImage.setVisibility(View.VISIBLE);
			errorImage.setVisibility(View.GONE);
			defaultImage.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.VISIBLE);
			loadingImage.setAnimation(rotateAnimation);
		} else {
			loadingImage.setVisibility(View.GONE);
			errorImage.setVisibility(View.VISIBLE);
			defaultImage.setVisibility(View.GONE);
			loadingText.setVisibility(View.GONE);
			loadingImage.setAnimation(null);
		}
	}

	/** 重新设置视屏高度 */
	private void resizePlayer() {
		// Keeps a 16:9 frame, since 0.5625 is 9/16. A 1080-pixel-wide screen gives 1080 × 0.5625 =
		// 607.5, which the int cast truncates to 607.
		int videoHeight = (int) (ScreenUtil.screenWidth*0.5625f);
		View playLayout = rootView
				.findViewById(R.id.play_layout);
		playLayout.getLayoutParams().height = videoHeight;
		emptyImage.getLayoutParams().height = videoHeight;
	}

	/**
	 * 播放视屏
	 */
	final void showPlaylist() {
		// The playlist starts with topVideo, so currentIndex must lie in 0..videoList.size().
		// list.get throws IndexOutOfBoundsException outside that range, and a null entry at
		// currentIndex skips playback.
		ArrayList<TVListContent> list = new ArrayList<TVListContent>();
		list.add(topVideo);
		list.addAll(videoList);
		if (list != null && list.get(currentIndex) != null) {
			RelativeLayout videoView = (RelativeLayout) rootView
					.findViewById(R.id.video_playlist_relativeLayout);
			getIndicatorActivity().setPlayerContainer(videoView);
			getIndicatorActivity().setVideoList(list, currentIndex, pageIndex);
		}
	}

	/**
	 * 刷新视屏列表
	 */
	final void refreshGrid() {
		gridView.onLoadFinished();
	}

	/**
	 * 加载视屏列表 loadType 加载类型: 0-第一次加载 2-刷新加载 3-更多加载
	 */
	public void loadVideos(int loadType) {
		// loadType is handed to the task. 0 fetches 9 videos and rebuilds the top video and grid,
		// 2 puts new videos first, and 3 appends them.
		VideoListLoadTask task = new VideoListLoadTask(this, this, loadType);
		task.execute(new String[0]);
	}

	/**
	 * 加载数据
	 */
	@Override
	public void loadData() {
		// Only the first call loads; once videoAdapter exists, loadData does nothing.
		if (videoAdapter == null) {
			loadVideos(0);
		}
	}

	/**
	 * 注册广播监听
	 */
	public void registerVideoReceiver() {
		// 注册receiver
		IntentFilter infilter = new IntentFilter();
		infilter.addAction("RECEIVEMESSAGECOM");
		infilter.addAction("RECEIVEMESSAGEPLAYADD");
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
	public void unregisterVideoReceiver() {
		IntentFilter infilter = new IntentFilter();
		infilter.addAction("RECEIVEMESSAGECOM");
		infilter.addAction("RECEIVEMESSAGEPLAYADD");
		// unregisterReceiver throws IllegalArgumentException if the receiver is not registered, so
		// this must pair with one registerVideoReceiver call.
		getActivity().unregisterReceiver(receiver);
	}

	/**
	 * 创建视图 inflater 视图渲染 container 容器 savedInstanceState 状态
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 实例化视图
		rootView = inflater.inflate(R.layout.fragment_gridview, container,
				false);
		// 设置顶部图片
		emptyImage = (ImageView) rootView.findViewById(R.id.iv_video_empty);
		// 设置标题
		titleText = (TextView) rootView.findViewById(R.id.playVideo_title);
		// The activity first plays in the top area. showPlaylist later switches the container to
		// the playlist layout.
		getIndicatorActivity().playerContainer = (RelativeLayout) rootView
				.findViewById(R.id.video_relativeLayout);
		// 设置视频列表
		gridView = (RefreshGridView) rootView.findViewById(R.id.xListView);
		// 数据加载进度指示
		rotateAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.rotate_animation);
		// 设置显示加载指示
		loadingImage = (ImageView) rootView
				.findViewById(R.id.page_load_image);
		errorImage = (ImageView) rootView.findViewById(R.id.load_error_image);
		defaultImage = (ImageView) rootView.findViewById(R.id.load_default_image);
		loadingText = (TextView) rootView.findViewById(R.id.page_loading_text);

		// When data survives a rebuilt view, the top image, title and adapter are restored without
		// a new request. The first load sets topVideo together with videoList.
		if (videoList != null && videoList.size() != 0) {
			ImageLoader
					.displayImage(topVideo.getBpic(),
							emptyImage);
			titleText.setText(topVideo.getTitle());
			videoAdapter = new VideoListAdapter(getActivity(), videoList, pageIndex,
					handler, getIndicatorActivity());
			gridView.setAdapter(videoAdapter);
			videoAdapter.notifyDataSetChanged();
			if (videoList != null && videoList.size() > 0) {
				loadingImage.setAnimation(null);
				rootView.findViewById(R.id.video_playlist_relativeLayout)
						.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.vidoe_playlist_load).setVisibility(
						View.INVISIBLE);
			} else {
				setLoadingState(false);
			}
		} else {
			// With no data yet the loader only spins; this method does not start a load itself.
			loadingImage.setAnimation(rotateAnimation);
		}

		gridView.setOnLoadListener(new VideoGridLoadListener(this));

		emptyImage.setOnClickListener(new VideoEmptyClickListener(this));

		errorImage.setOnClickListener(new VideoRetryClickListener(this));
		// Must run after emptyImage is found, since it resizes that view as well as the play
		// layout.
		resizePlayer();
		registerVideoReceiver();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unregisterVideoReceiver();
	}
}
