/*
 * Supplies a two-column GridView as the scrolling content of the pull-to-refresh container it
 * extends, built in code with no layout file. The container calls setupContentView to create the
 * grid and register itself as its scroll listener, then asks canPullDown and canPullUp whether a
 * drag may start. Pull-down is never allowed here, and pull-up only when the adapter's last item
 * is on screen and pullOffset is negative.
 */
package com.vallarex.general.pullrefresh.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.vallarex.general.pullrefresh.PullRefreshAdapterView;

/**
 * ---------------------------------------------------
 * 描述: 使用GridView实现下拉刷新
 * ---------------------------------------------------
 */
public class RefreshGridView extends PullRefreshAdapterView {

    /**
     * 网格化显示视图
     */
    private GridView gridView = null;

    /**
     * 此视图不需要布局文件，通过代码构建
     *
     * @param context 上下文
     */
    public RefreshGridView(Context context) {
        this(context, null);
    }

    /**
     * 此视图不需要布局文件，通过代码构建
     *
     * @param context 上下文
     * @param attrs   参数
     */
    public RefreshGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 此视图不需要布局文件，通过代码构建
     *
     * @param context  上下文
     * @param attrs    参数
     * @param defStyle 参数
     */
    public RefreshGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 是否可以下拉刷新
     *
     * @return 返回是否
     */
    @Override
    protected boolean canPullDown() {
        return false;
    }

    /**
     * 是否可以上拉加载（最后一条数据可见时，表示可以上拉）
     */
    @Override
    protected boolean canPullUp() {
        // With an adapter of 10 items, pull-up is allowed only when getLastVisiblePosition returns
        // 9 and the drag has produced a negative offset; without an adapter the checks stop before
        // any count is read.
        return adapterView != null && adapterView.getAdapter() != null && adapterView.getLastVisiblePosition() == adapterView.getAdapter().getCount() - 1
                && pullOffset < 0;
    }

    /**
     * 实现列表显示视图的初始化
     *
     * @param context 上下文
     */
    @Override
    protected void setupContentView(Context context) {
        adapterView  = new GridView(context);
        ((GridView)adapterView).setNumColumns(2);
        // Registering the container as scroll listener lets it follow the grid's scrolling.
        adapterView.setOnScrollListener(this);
    }
}
