package com.vallarex.general.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.vallarex.framework.install.UpdateApkService;

/**
 * Closes the update dialog and starts UpdateApkService with the download url of the parsed
 * version.
 */
class UpdateDialogListener implements DialogInterface.OnClickListener {
	final MainHome home;

	UpdateDialogListener(MainHome paramMainHome) {
		this.home = paramMainHome;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		Intent localIntent = new Intent(this.home, UpdateApkService.class);
		// home.version must already be set by VersionCheckCallback, or this dereference fails.
		localIntent.putExtra("url", this.home.version.getUrl());
		this.home.startService(localIntent);
	}
}
