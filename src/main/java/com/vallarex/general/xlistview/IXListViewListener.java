package com.vallarex.general.xlistview;

/**
 * XListView的回调接口：下拉刷新与上拉加载更多
 */
public interface IXListViewListener {
    /**
     * 下拉刷新
     */
    public void onRefresh();

    /**
     * 上拉加载更多
     */
    public void onLoadMore();
}
