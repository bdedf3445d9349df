/*
 * Holds the main fields of a video as it comes from a source site: ids, title, pictures, play
 * counts, duration, addresses and three size fields. Subclasses such as TVListContent read the
 * size fields to pick a resolution. The class is Serializable with a fixed serialVersionUID, so
 * objects written by this code can be read back after changes Java treats as compatible.
 */
package com.vallarex.general.bean;

import java.io.Serializable;
import java.util.Date;

/**
 *   文件说明：影片信息 主体信息
 */
public class Video implements Serializable {
	private static final long serialVersionUID = 6836884382314946864L;
	private Long id;           // 标识
	private Long itemId;       // 资源id
	private String title;      // 片名
	private String site;       // 来源网站
	private String spic;       // 原始图片
	private String bpic;       // 上传的大图
	/**
	 * A numeric flag; nothing in this class reads its meaning.
	 */
	private Integer hdd;       // 转码高清
	private Integer state;     // 计划实时
	private String plays;      // 播放次数
	/**
	 * Kept as text, not a number, so callers must parse it themselves.
	 */
	private String seconds;    // 时长 秒数
	/**
	 * Stored as epoch milliseconds; it goes in as a Long and comes out as a Date.
	 */
	private Long publicDate;   // 发布时间
	private String html;
	private String shareUrl;
	private String swf;
	/**
	 * wh, whEd and whSd are plain strings here; TVListContent checks them in the order whSd, wh,
	 * whEd.
	 */
	private String wh;
	private String whEd;
	private String whSd;
	private String tags;

	public String getBpic() {
		return bpic;
	}
	public Integer getHdd() {
		return hdd;
	}
	public String getHtml() {
		return html;
	}
	public Long getId() {
		return id;
	}
	public Long getItemId() {
		return itemId;
	}
	public String getPlays() {
		return plays;
	}
	/**
	 * Builds a new Date on each call, so changes to the returned object do not affect the stored
	 * value; a null value stays null.
	 */
	public Date getPublicDate() {
		return (publicDate != null ? new Date(publicDate):null );
	}
	public String getSeconds() {
		return seconds;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public String getSite() {
		return site;
	}
	public String getSpic() {
		return spic;
	}
	public Integer getState() {
		return state;
	}
	public String getSwf() {
		return swf;
	}
	public String getTags() {
		return tags;
	}
	public String getTitle() {
		return title;
	}
	public String getWh() {
		return wh;
	}
		
	public String getWhEd() {
		return whEd;
	}
	public String getWhSd() {
		return whSd;
	}
	public void setBpic(String bpic) {
		this.bpic = bpic;
	}
	public void setHdd(Integer hdd) {
		this.hdd = hdd;
	}
	public void setHtml(String html) {
		this.html = html;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}
	public void setPlays(String plays) {
		this.plays = plays;
	}
	/**
	 * Takes epoch milliseconds, not a Date, unlike the getter.
	 */
	public void setPublicDate(Long publicDate) {
		this.publicDate = publicDate;
	}
	public void setSeconds(String seconds) {
		this.seconds = seconds;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public void setSite(String site) {
		this.site = site;
	}
	public void setSpic(String spic) {
		this.spic = spic;
	}
	public void setState(Integer state) {
		this.state = state;
	}
	public void setSwf(String swf) {
		this.swf = swf;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setWh(String wh) {
		this.wh = wh;
	}
	public void setWhEd(String whEd) {
		this.whEd = whEd;
	}
	public void setWhSd(String whSd) {
		this.whSd = whSd;
	}
}
