/*
 * Rearranges the player's controller into a reduced, centered layout: it hides the related-videos
 * strip, the lock and resolution controls and a background image, clears the controller's
 * background, and moves the play button to the center of its container. It works on the root view
 * passed in at construction, and PlayFragment calls it from its controller restart callback.
 */
package com.vallarex.general.player;

import android.app.Activity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.vallarex.app.jianfei.R;

public class ControllerLayoutHelper {
	private Activity activity;
	private View rootView;
	private HorizontalScrollView relatedVideosView;

	public ControllerLayoutHelper(Activity activity, View rootView) {
		this.activity = activity;
		this.rootView = rootView;
		// Only this view is looked up once and kept; the others are found again on each
		// centerController call.
		this.relatedVideosView = (HorizontalScrollView) this.rootView.findViewById(R.id.hsv_relation_videos);
	}

	public void centerController() {
		this.relatedVideosView.setVisibility(View.GONE);
		this.rootView.findViewById(R.id.tv_video_lock).setVisibility(View.GONE);
		this.rootView.findViewById(R.id.tv_video_resolu).setVisibility(View.GONE);
		this.rootView.findViewById(R.id.iv_bg_horizontal_right_relation_videos).setVisibility(View.GONE);
		this.rootView.findViewById(R.id.video_controller).setBackgroundResource(R.color.transparent);
		View playView = this.rootView.findViewById(R.id.mediacontroller_play);
		RelativeLayout container = (RelativeLayout) this.rootView
				.findViewById(R.id.rl_mediacontraner_conttainer);
		// The play view is detached first because a view that still has a parent cannot be added
		// to another view group.
		container.removeView(playView);
		// Fresh params replace any rules the play view had before, so only CENTER_IN_PARENT
		// positions it after re-adding.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(playView, params);
	}
}
