/*
 * Action bar under a video, with share, download and feedback buttons for the video last passed to
 * setCurVideo. Click handling is wired only in setVideoDesc, so the buttons do nothing until it
 * has been called. setVideoDesc also lays the description out horizontally with feedback shown in
 * landscape, and vertically with feedback hidden in portrait. The download button hides itself
 * when tapped, or when the video's down value is above zero.
 */
package com.vallarex.general.ui.extendviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.download.DownloaderUserService;
import com.vallarex.general.Application;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.database.OutlineDb;
import com.vallarex.general.ui.yijianfankui;
import com.vallarex.general.util.LogReporter;
import com.vallarex.general.util.ShareUtil;

/**
 * @description com.vallarex.general.ui.extendviews/VideoDescActionBar.java
 */
public class VideoDescActionBar extends LinearLayout implements View.OnClickListener {

	private Activity activity;
	private TVListContent video; // 当前视频对象
	private boolean hasKeep;
	private LinearLayout descLayout;

	private OnChangeListener changeListener;

	private ImageView shareView;
	private ImageView downloadView;
	private ImageView feedbackView;

	public VideoDescActionBar(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		// The context must be an Activity; any other Context fails this cast with a
		// ClassCastException.
		activity = (Activity)context;
		LayoutInflater.from(context).inflate(R.layout.include_video_desc_actionbar, this);
		shareView = (ImageView)findViewById(R.id.iv_share);
		downloadView = (ImageView)findViewById(R.id.iv_real_download);
		feedbackView = (ImageView)findViewById(R.id.iv_feedback);
		descLayout = (LinearLayout)findViewById(R.id.ll_video_desc);
	}
	
	/**
	 * Re-applies the stored video so the download button matches its current down value.
	 */
	public void refreshCurVideo() {
		setCurVideo(video);
	}

	public void showFeedback() {
		feedbackView.setVisibility(View.VISIBLE);
	}
	
	public void hideFeedback() {
		feedbackView.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		if (v == shareView) {
			ShareUtil.shareContent(activity, video);
		} else if (v == downloadView) {
			// Requires a non-null video from setCurVideo, since every step below dereferences it.
			// The video is marked as a user item stamped with the current time in ms, saved to
			// OutlineDb, handed to DownloaderUserService and broadcast as RECEIVEMESSAGEADD.
			downloadView.setVisibility(View.GONE);

			//添加到本地
			video.setIsuser(1);
			video.setTime(System.currentTimeMillis() + "");
			OutlineDb db = new OutlineDb(Application.getContext());
			db.save(video);
			//开始下载
			Intent intent = new Intent(Application.getContext(), DownloaderUserService.class);
			intent.putExtra("downloadbaan", video);
			Application.getContext().startService(intent);
			//发送广播
			Intent intent1 = new Intent("RECEIVEMESSAGEADD");
			intent1.putExtra("item", video);

			Application.getContext().sendBroadcast(intent1);

			Toast.makeText(activity,"'" + video.getTitle() + "'正在下载", Toast.LENGTH_LONG).show();

			// A null channel id is reported as 0; the item id must be non-null because intValue is
			// called on it.
			LogReporter.reportEvent(105, "105.10502", video.getChannelId() !=null ? video.getChannelId():0
					,video.getItemId().intValue(),0);
		} else if (v == feedbackView) {
			Intent fbIntent = new Intent(activity, yijianfankui.class);
			activity.startActivity(fbIntent);
		}
	}

	/**
	 * A null video is stored but leaves the download button's visibility as it was.
	 */
	public void setCurVideo(TVListContent _video) {
		video = _video;
		if (video != null) {
			if (video.getDown() > 0) { // 已经下载
				downloadView.setVisibility(View.GONE);
			} else {
				downloadView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void setOnChangeListener(OnChangeListener listener) {
		changeListener = listener;
	}

	public void setVideoDesc(boolean isLandScape) {
		descLayout.setOrientation(isLandScape ? HORIZONTAL : VERTICAL);
		if (isLandScape) {
			feedbackView.setVisibility(View.VISIBLE);
		} else {
			feedbackView.setVisibility(View.GONE);
		}
		downloadView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		feedbackView.setOnClickListener(this);
	}
	
	public void setVideoHasKeep(boolean flag) {
		this.hasKeep = flag;
	}
}
