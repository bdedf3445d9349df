/*
 * Extends Video with what a list entry needs: playback and save times, pictures, a channel and a
 * download flag. Both getResolu and getVideoSize read Video's whSd, wh and whEd in that order, and
 * the first one that NetworkUtils.isEmpty does not treat as empty wins, so the two results always
 * describe the same stream.
 */
package com.vallarex.general.bean;

import com.vallarex.general.util.NetworkUtils;
import com.vallarex.general.util.StatsFlags;

import java.io.Serializable;

/**
 *   文件说明：分组影片列表内容
 */
public class TVListContent extends Video implements Serializable,Comparable<Object>{
	private static final long serialVersionUID = -3957497992133679088L;
	private String time; 
	private String playtime;
	private double savetime;
	private String pic;
	private String goodTimes;
	private int isuser;
	private Long watchDate;
	private int  down = 0;
	/**
	 * Defaults to 1 until setChannelId is called; down starts at 0.
	 */
	private Integer channelId = 1;
	
	private Integer resolu; //分辨率

	private String videoSize;


	
	@Override
	public int compareTo(Object another) {
		return 0;
	}
	public Integer getChannelId() {
		return channelId;
	}
	public int getDown() {
		return down;
	}
	public String getGoodTimes() {
		return goodTimes;
	}
	public int getIsuser() {
		return isuser;
	}
	public String getPic() {
		return pic;
	}
	public String getPlaytime() {
		return playtime;
	}

	/**
	 * Computed each call, not read from resolu. For example, an empty whSd with a filled wh gives
	 * StatsFlags.stateOn; if all three are empty it gives stateOff.
	 */
	public Integer getResolu() {
		if(!NetworkUtils.isEmpty(getWhSd())) {
			return StatsFlags.stateEnabled;
		} else if(!NetworkUtils.isEmpty(getWh())) {
			return StatsFlags.stateOn;
		} else if(!NetworkUtils.isEmpty(getWhEd())) {
			return StatsFlags.stateActive;
		}else {
			return StatsFlags.stateOff;
		}
	}
	public double getSavetime() {
		return savetime;
	}
	public String getTime() {
		return time;
	}
	/**
	 * Follows the same priority as getResolu and returns the chosen field itself, or "" when all
	 * three are empty, never null.
	 */
	public String getVideoSize() {
		if(!NetworkUtils.isEmpty(getWhSd())) {
			return getWhSd();
		} else if(!NetworkUtils.isEmpty(getWh())) {
			return getWh();
		} else if(!NetworkUtils.isEmpty(getWhEd())) {
			return getWhEd();
		}else {
			return "";
		}
	}

	public Long getWatchDate() {
		return watchDate;
	}
	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}
	public void setDown(int down) {
		this.down = down;
	}
	public void setGoodTimes(String goodTimes) {
		this.goodTimes = goodTimes;
	}
	public void setIsuser(int isuser) {
		this.isuser = isuser;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}
	public void setSavetime(double savetime) {
		this.savetime = savetime;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setWatchDate(Long watchDate) {
		this.watchDate = watchDate;
	}
}
