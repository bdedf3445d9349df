package com.vallarex.general.pullrefresh.callback;

/**
 * ---------------------------------------------------
 * 描述: 上拉加载回调接口
 * ---------------------------------------------------
 */
public interface OnLoadListener {
    /**
     * 上拉操作，实现数据加载
     */
    public void onLoad();
}
