/*
 * Dialog button handler for MainHome's update prompt: it dismisses the dialog and starts
 * UpdateApkService with the download URL of home.version.
 */
package com.vallarex.general.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.vallarex.framework.install.UpdateApkService;

class UpdateDialogListener implements DialogInterface.OnClickListener {
	final MainHome home;

	UpdateDialogListener(MainHome home) {
		this.home = home;
	}

	public void onClick(DialogInterface dialog, int which) {
		// which is not checked, so any button of the dialog starts the download.
		dialog.dismiss();
		Intent intent = new Intent(this.home, UpdateApkService.class);
		// home.version must already be set, as VersionCheckCallback does before it asks for this
		// dialog.
		intent.putExtra("url", this.home.version.getUrl());
		this.home.startService(intent);
	}
}
