/*
 * Parcelable pair of an Android Context and a MobLog, held only through plain getters and setters.
 */
package com.vallarex.analytics.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class LogData implements Parcelable {

	private Context context;
	private MobLog log;
	
	public LogData() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Nothing is written to the parcel, so parceling an instance carries neither the context nor
	 * the log.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {

	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public MobLog getLog() {
		return log;
	}

	public void setLog(MobLog log) {
		this.log = log;
	}


}
