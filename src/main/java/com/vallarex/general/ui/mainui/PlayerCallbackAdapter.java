/*
 * PlayListener attached to IndicatorFragmentActivity's player; all three callbacks do nothing, and
 * it only keeps the activity reference.
 */
package com.vallarex.general.ui.mainui;

import com.vallarex.general.player.PlayListener;

class PlayerCallbackAdapter implements PlayListener {

	final IndicatorFragmentActivity activity;
	
	PlayerCallbackAdapter(IndicatorFragmentActivity activity) {
		this.activity = activity ;
	}
	
	@Override
	public void onPlayerClosed() {
	}

	@Override
	public void onPlayStarted() {
	}

	@Override
	public void onPlayStateChanged(int state) {
	}
}
