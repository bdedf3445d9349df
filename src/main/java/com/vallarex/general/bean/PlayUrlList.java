/*
 * Describes one playable stream of a video: its type, address, size and duration.
 */
package com.vallarex.general.bean;

import java.io.Serializable;

/**
 *   文件说明：影片播放地址列表信息
 */
public class PlayUrlList implements Serializable{
	private static final long serialVersionUID = -5206873206670551142L;
	private String  ftype;    // 分辨类型
	private String  furl;     // 播放的地址
	/**
	 * The display text for the size; bytes carries the number, and no setter keeps the two in
	 * step.
	 */
	private String  size;     // 大小
    private Long  bytes;    // 字节数
	/**
	 * The display text for the duration; seconds is the numeric form and is set on its own.
	 */
	private String  time;     // 时长
	private Integer  seconds;  // 秒数
	public Long getBytes() {
		return bytes;
	}
	public String getFtype() {
		return ftype;
	}
	public String getFurl() {
		return furl;
	}
	public Integer getSeconds() {
		return seconds;
	}
	public String getSize() {
		return size;
	}
	public String getTime() {
		return time;
	}
	public void setBytes(Long bytes) {
		this.bytes = bytes;
	}
	public void setFtype(String ftype) {
		this.ftype = ftype;
	}
	public void setFurl(String furl) {
		this.furl = furl;
	}
	public void setSeconds(Integer seconds) {
		this.seconds = seconds;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
}
