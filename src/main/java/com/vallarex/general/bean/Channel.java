/*
 * Holds one category row of the CHANNEL table. ChannelDao fills every field from a query and
 * writes the fields back, except id, which the table assigns.
 */
package com.vallarex.general.bean;

import java.io.Serializable;

/**
 *   文件说明：分类信息
 */
public class Channel implements Serializable{
	private static final long serialVersionUID = 1L;
	private Integer type;           //分类类型
	private Integer channelid;      //分类标识
	/**
	 * The row's own autoincrement key, separate from channelid; saveChannels never writes it, so a
	 * new key is assigned on each save.
	 */
	private Integer id;             //本地数据库 标识
	private String name;            //分类名称
	private String img;             //分类图标
	/**
	 * saveChannels ignores this value and stores the list position instead, and getChannels
	 * returns rows ordered by it.
	 */
	private Integer sort;           //排序号
	private String websiteUrl;      //分类的地址
	/**
	 * getChannels filters on this value; saveChannels overwrites it with its isUser argument.
	 */
	private Integer isuser;         //是否为用户自定义的分类
	private Integer isdel;          //是否用户删除
	public Integer getChannelid() {
		return channelid;
	}
	public Integer getId() {
		return id;
	}
	public String getImg() {
		return img;
	}
	public Integer getIsdel() {
		return isdel;
	}
	public Integer getIsuser() {
		return isuser;
	}
	public String getName() {
		return name;
	}
	public Integer getSort() {
		return sort;
	}
	public Integer getType() {
		return type;
	}
	public String getWebsiteUrl() {
		return websiteUrl;
	}
	public void setChannelid(Integer channelid) {
		this.channelid = channelid;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setIsdel(Integer isdel) {
		this.isdel = isdel;
	}
	public void setIsuser(Integer isuser) {
		this.isuser = isuser;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSort(Integer sort) {
		this.sort = sort;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public void setWebsiteUrl(String websiteUrl) {
		this.websiteUrl = websiteUrl;
	}
}
