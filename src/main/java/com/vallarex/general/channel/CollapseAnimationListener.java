/*
 * Ends the collapse rotation by clearing it and showing the collapsed arrow image.
 */
package com.vallarex.general.channel;

import android.view.animation.Animation;

import com.vallarex.app.jianfei.R;

class CollapseAnimationListener implements Animation.AnimationListener{
	final ChannelPanel panel;

	CollapseAnimationListener(ChannelPanel panel)
	{
		this.panel = panel;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// Clearing drops the fill-after transform, so the new image isn't drawn rotated a second
		// time.
		panel.arrowView.clearAnimation();
		panel.arrowView.setImageResource(R.drawable.ic_xiala_selector);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
