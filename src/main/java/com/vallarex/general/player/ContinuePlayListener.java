/*
 * Dialog button listener that resumes the fragment's current video by calling startVideo(1),
 * whichever button was pressed.
 */
package com.vallarex.general.player;

import android.content.DialogInterface;

class ContinuePlayListener implements DialogInterface.OnClickListener {
	final PlayFragment fragment;

	ContinuePlayListener(PlayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.startVideo(1);
	}
}
