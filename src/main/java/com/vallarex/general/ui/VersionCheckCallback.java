package com.vallarex.general.ui;

import android.os.Environment;

import com.vallarex.framework.util.JsonEncoder;
import com.vallarex.general.bean.Version;
import com.vallarex.general.net.callback.Converter;

import java.util.Map;

/**
 * Converts a version-check response for MainHome. The outer JSON holds a nested JSON string under
 * "json", which is parsed into a Version and stored on home. A message is then sent to home's
 * handler: 10 if storage is unavailable, or 12 if a version was parsed. The parsed outer map is
 * returned, or null when data is null.
 */
class VersionCheckCallback implements Converter {
	final MainHome home;

	VersionCheckCallback(MainHome home) {
		this.home = home;
	}

	public Object convert(String data) {
		Map map = null;
		if (data != null) {
			map = JsonEncoder.fromJson(data, Map.class);
			if ((map != null) && (map.get("json") != null)) {
				// Stored before the storage check, so home.version is set even when code 10 is
				// sent.
				this.home.version = JsonEncoder.fromJson((String) map.get("json"), Version.class);
				// Only the "mounted" state passes; any other state reports the storage unavailable.
				if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					this.home.handler.sendEmptyMessage(10);
				} else {
					if (this.home.version != null) {
						// Code 12 asks UpdateHandler to show the update dialog.
						this.home.handler.sendEmptyMessage(12);
					}
				}
			}
		}
		return map;
	}
}
