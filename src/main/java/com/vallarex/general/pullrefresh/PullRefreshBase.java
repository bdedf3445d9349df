package com.vallarex.general.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.vallarex.general.pullrefresh.callback.OnLoadListener;

/**
 * ---------------------------------------------------
 * 描述: 上拉加载的基类，纵向布局，内容视图由子类在setupContentView中创建
 * ---------------------------------------------------
 * The content view reports its scrolling back here (subclasses set this as its scroll listener).
 * pullOffset is the vertical distance of the current or last drag, negative when the finger moved
 * up. Whenever canPullUp() holds, the load listener is called once; further calls wait for
 * onLoadFinished().
 */
public abstract class PullRefreshBase extends LinearLayout implements AbsListView.OnScrollListener {

    /**
     * 内容视图（列表或网格）
     */
    protected AbsListView adapterView;

    /**
     * 拖动的纵向距离，上拉时为负
     */
    protected int pullOffset = 0;

    private float downY;
    private boolean loading = false;
    private OnLoadListener onLoadListener;

    public PullRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        // Runs before the subclass's own field initialisers, so setupContentView may only assign
        // adapterView and must not rely on subclass fields.
        setupContentView(context);
        // adapterView must be set by now, or a null view is added.
        addView(adapterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 是否可以下拉刷新
     */
    protected abstract boolean canPullDown();

    /**
     * 是否可以上拉加载
     */
    protected abstract boolean canPullUp();

    /**
     * 创建内容视图，赋给adapterView
     */
    protected abstract void setupContentView(Context context);

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    /**
     * 加载完成，允许下一次上拉加载
     */
    public void onLoadFinished() {
        loading = false;
        pullOffset = 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                // A new drag starts at zero, so canPullUp cannot see the previous drag's distance.
                pullOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates stay steady while the content scrolls under the finger;
                // down at 800 and now at 650 gives -150.
                pullOffset = (int) (ev.getRawY() - downY);
                loadIfPulledUp();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A fling that reaches the end after an upward drag loads as well.
        loadIfPulledUp();
    }

    private void loadIfPulledUp() {
        if (!loading && onLoadListener != null && canPullUp()) {
            // Set before calling, so a scroll the listener causes cannot start a second load.
            loading = true;
            onLoadListener.onLoad();
        }
    }
}
