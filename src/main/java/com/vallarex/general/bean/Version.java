/*
 * Plain holder for update-check data, filled and read through setters and getters. Nothing is
 * checked, and each field stays null until it is set.
 */
package com.vallarex.general.bean;

/**
 *   文件说明：版本更新信息
 */
public class Version {
	private String title;      //  标题
	private String content;    //  更新说明
	private Integer type;      //  10 已是最新, 0 可选更新, 1 强制更新, 2 通知
	private String url;        //  安装包地址
	public String getContent() {
		return content;
	}
	public String getTitle() {
		return title;
	}
	/**
	 * Returns an Integer, so unbox it only when it has been set, or compare it with equals.
	 */
	public Integer getType() {
		return type;
	}
	public String getUrl() {
		return url;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
