/*
 * Vitamio VideoView that reports playback changes to a DragEventCallback and forces its width to
 * match the parent. Each override first calls the library method, then notifies the listener if
 * one is set, then updates a paused flag. Calls map to listener methods as follows: setVideoURI to
 * onDragStart, start to onDragChanged, pause to onDragEnd and stopPlayback to onDragFinished. The
 * listener is optional.
 */
package com.vallarex.general.ui.extendviews;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;

import io.vov.vitamio.widget.VideoView;

/**
 * 自定义的VideoView，播放状态变化时通知监听器，并使视频宽度匹配父布局
 */
public class ExtendVideoView extends VideoView {
	private Uri videoUri;
	private DragEventCallback statusListener;
	private boolean paused = false;
	
	public ExtendVideoView(Context context) {
		super(context);
	}
	public ExtendVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public ExtendVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 返回视频URI
	 */
	public Uri getVideoURI() {
		return videoUri;
	}

	/**
	 * 重写，在原来基础上增加发送状态变化
	 */
	@Override
	public void pause() {
		super.pause();
		if ( statusListener != null) {
			statusListener.onDragEnd();			// 暂停时触发
		}
		// True only after pause; setVideoURI, start and stopPlayback clear it.
		paused = true;
	}
	
	/**
	 * 重写，在原来基础上增加匹配父亲
	 */
	@Override
	public void setVideoLayout(int layout, float aspectRatio) {
		super.setVideoLayout(layout, aspectRatio);
		// Applied after the library sizes the view, so the width always becomes MATCH_PARENT and
		// only the height keeps the computed value.
		getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
	}

	/**
	 * 设置视频状态监听器
	 */
	public void setVideoStatusListener(DragEventCallback listener) {
		this.statusListener = listener;
	}

	/**
	 * 重写，在原来基础上增加发送状态变化
	 */
	@Override
	public void setVideoURI(Uri uri) {
		super.setVideoURI(uri);
		// Stored after the super call so getVideoURI returns the last URI passed in.
		videoUri = uri;
		if ( statusListener != null) {
			statusListener.onDragStart();			// 设置视频路径（相当于切换视频）时触发
		}
		paused = false;
	}

	/**
	 * 重写，在原来基础上增加发送状态变化
	 */
	@Override
	public void start() {
		super.start();
		if ( statusListener != null) {
			statusListener.onDragChanged();			// 开始播放时触发
		}
		paused = false;
	}

	/**
	 * 重写，在原来基础上增加发送状态变化
	 */
	@Override
	public void stopPlayback() {
		super.stopPlayback();
		if ( statusListener != null) {
			statusListener.onDragFinished();
		}
		paused = false;
	}
}
