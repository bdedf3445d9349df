/*
 * Handler on MainHome that turns message codes into UI actions. Code 0 toggles the add menu, 10
 * reports that storage is unavailable and 12 offers an update. VersionCheckCallback sends 10 and
 * 12.
 */
package com.vallarex.general.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateHandler extends Handler {
	final MainHome activity;

	UpdateHandler(MainHome activity) {
		this.activity = activity;
	}

	/**
	 * Overrides dispatchMessage without calling super, so posted Runnables and handleMessage never
	 * run through this handler.
	 */
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.activity.toggleAddMenu();
			break;
		case 10:
			// Sent when external storage is not mounted, so no update can be stored.
			Toast.makeText(this.activity, "sd卡不可用，版本无法更新", Toast.LENGTH_SHORT).show();
			break;
		case 12:
			// A version of type 10 skips showUpdateDialog.
			if (this.activity.version.getType().intValue() != 10) {
				this.activity.showUpdateDialog();
			}
			break;
		default:
			break;
		}
	}
}
