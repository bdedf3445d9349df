/*
 * Holds one hot search term and its sequence number.
 */
package com.vallarex.general.bean;

/**
 *   文件说明：视频影片明星姓名
 */
public class HotName {
	private String hotName;   // 明星姓名  热词
	private int seq;          // 序号
	public String getHotName() {
		return hotName;
	}
	public int getSeq() {
		return seq;
	}
	public void setHotName(String hotName) {
		this.hotName = hotName;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	/**
	 * Only for logging and debugging; it shows both fields.
	 */
	@Override
	public String toString() {
		return "HotName [hotName=" + hotName + ", seq=" + seq + "]";
	}
}
