/*
 * Serializable settings holder whose no-argument constructor sets defaults of 120 for send time
 * and 0 for type, which the setters may then replace.
 */
package com.vallarex.analytics.bean;

import java.io.Serializable;

public class ConfigBean implements Serializable{
	private static final long serialVersionUID = -6553137639315613514L;
	private int sendTime;
	private int type;

	public ConfigBean() {
		sendTime = 120;
		type = 0;
	}

	public int getSendTime() {
		return sendTime;
	}

	public int getType() {
		return type;
	}

	public void setSendTime(int sendTime) {
		this.sendTime = sendTime;
	}

	public void setType(int type) {
		this.type = type;
	}

	
}
