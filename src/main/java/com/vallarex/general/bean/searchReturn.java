/*
 * Bundles a search result: the list of matching videos and a map of summary counts, both left null
 * until set.
 */
package com.vallarex.general.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 *   文件说明：搜索后相关影片信息
 */
public class searchReturn {
	private ArrayList<TVListContent> searchList;  //   搜索结果
	/**
	 * The keys and values are strings, so counts arrive as text.
	 */
	private Map<String,String> relevant;          //   共计多少条   共计多少部
	public Map<String, String> getRelevant() {
		return relevant;
	}
	public ArrayList<TVListContent> getSearchList() {
		return searchList;
	}
	public void setRelevant(Map<String, String> relevant) {
		this.relevant = relevant;
	}
	public void setSearchList(ArrayList<TVListContent> searchList) {
		this.searchList = searchList;
	}
}
