/*
 * Ends the expand rotation by clearing it and showing the pre-rotated arrowDrawable.
 */
package com.vallarex.general.channel;

import android.view.animation.Animation;

class ExpandAnimationListener implements Animation.AnimationListener{
	final ChannelPanel panel;

	ExpandAnimationListener(ChannelPanel panel)
	{
		this.panel = panel;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		panel.arrowView.clearAnimation();
		// arrowDrawable already holds bitmaps turned 180 degrees, so the arrow keeps its rotated
		// look after the animation is cleared.
		panel.arrowView.setImageDrawable(panel.arrowDrawable);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
