package com.vallarex.general.player;

import android.content.DialogInterface;

/**
 * Starts the video from the first segment index when the user confirms playback.
 */
class ContinuePlayListener implements DialogInterface.OnClickListener {
	final PlayFragment _demoActivity;

	ContinuePlayListener(PlayFragment fragment) {
		this._demoActivity = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		_demoActivity.startVideo(1);
	}
}
