/*
 * Abstract serializable base for video-playing fragments; stopPlayback does nothing unless a
 * subclass overrides it.
 */
package com.vallarex.general.ui.fragments;

import android.support.v4.app.Fragment;

import java.io.Serializable;

/** 播放视频的Fragment基类 */
public abstract class BasePlayFragment extends Fragment implements Serializable {

	private static final long serialVersionUID = -1227939717518142102L;
	
	/** 停止播放 */
	public void stopPlayback() {
		
	}
}
