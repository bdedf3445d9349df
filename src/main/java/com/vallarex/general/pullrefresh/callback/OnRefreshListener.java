package com.vallarex.general.pullrefresh.callback;

/**
 * ---------------------------------------------------
 * 描述: 下拉刷新回调接口
 * ---------------------------------------------------
 */
public interface OnRefreshListener {
    /**
     * 下拉操作，实现数据刷新
     */
    public void onRefresh();
}
