/*
 * Abstract pull-to-refresh view whose adapter getter and setter pass straight to the adapterView
 * field held by PullRefreshBase.
 */
package com.vallarex.general.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

public abstract class PullRefreshAdapterView extends PullRefreshBase {

    /**
     * The shorter constructors chain to the three-argument one with null attributes and style 0.
     */
    public PullRefreshAdapterView(Context context) {
        this(context, null);
    }

    public PullRefreshAdapterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ListAdapter getAdapter() {
        return adapterView.getAdapter();
    }

    public void setAdapter(ListAdapter adapter) {
        adapterView.setAdapter(adapter);
    }

}
