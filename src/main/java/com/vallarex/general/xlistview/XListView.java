package com.vallarex.general.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header and a load-more footer, both plain TextViews built in
 * code. Pulling the header down past 60dp and releasing calls onRefresh; releasing an upward
 * drag while the footer is on screen, or tapping the footer, calls onLoadMore. Each call is made
 * once until stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements View.OnClickListener {

    /** 手指拖动距离与头部增高的比例 */
    private static final float PULL_RATIO = 1.8f;

    private TextView headerView;
    private TextView footerView;
    private IXListViewListener listener;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing = false;
    private boolean loading = false;

    /** 头部松开即刷新的高度、底部显示时的高度 */
    private int refreshHeight;
    private int footerHeight;
    private int headerHeight = 0;

    private String refreshTime = "";
    private float lastY = -1;
    private boolean pulledUp = false;
    private boolean pullingHeader = false;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 60dp and 48dp in pixels; at density 2 that is 120 and 96.
        refreshHeight = Math.round(60 * density);
        footerHeight = Math.round(48 * density);

        // ListView measures a row of height 0 as wrap_content, so each TextView sits in a
        // container and only the TextView's height changes.
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        LinearLayout header = new LinearLayout(context);
        header.addView(headerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Not selectable, so the header row takes no clicks or focus.
        addHeaderView(header, null, false);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setText("查看更多");
        footerView.setOnClickListener(this);
        LinearLayout footer = new LinearLayout(context);
        footer.addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, footerHeight));
        addFooterView(footer, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            // Closes an open header; a refresh in progress keeps its flag until stopRefresh.
            setHeaderHeight(0);
        }
    }

    /**
     * The footer is hidden by giving it no height, so a disabled list shows no empty row.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Any load in progress is forgotten, so the next pull or tap can load again.
        loading = false;
        footerView.setText("查看更多");
        footerView.getLayoutParams().height = enable ? footerHeight : 0;
        footerView.requestLayout();
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footerView.setText("查看更多");
        }
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
        updateHeaderText();
    }

    @Override
    public void onClick(View v) {
        startLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // DOWN may have gone to a row's own click listener, so the first MOVE starts the track.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pulledUp = false;
                pullingHeader = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Any upward move in the gesture arms load-more for the release.
                if (deltaY < 0) {
                    pulledUp = true;
                }
                // Only at the top of the list; once the header is open, upward moves shrink it
                // before the list scrolls.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight > 0 || deltaY > 0)) {
                    // 拖动头部时列表本身不滚动
                    pullingHeader = true;
                    // The drag is damped: 90px of finger movement adds 50px; the cast drops
                    // fractions.
                    setHeaderHeight(headerHeight + (int) (deltaY / PULL_RATIO));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // -1 marks no gesture, so the next one's first event sets the start.
                lastY = -1;
                if (pullRefreshEnable && !refreshing && headerHeight > 0) {
                    // A release past the threshold stays open at refreshHeight until stopRefresh;
                    // shorter pulls close.
                    if (headerHeight >= refreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // Only when the last row, the footer, is on screen; getCount includes header and
                // footer.
                if (pulledUp && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
                pulledUp = false;
                if (pullingHeader) {
                    // The list never saw the drag, so it must not take the release as a row tap.
                    pullingHeader = false;
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        refreshing = true;
        // Snaps to refreshHeight whatever the pull; refreshing is set first so the header shows
        // the refreshing text.
        setHeaderHeight(refreshHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Shared by tap and pull, so a load runs once until stopLoadMore or setPullLoadEnable.
        if (pullLoadEnable && !loading) {
            loading = true;
            footerView.setText("正在加载...");
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    private void setHeaderHeight(int height) {
        // Negative heights from upward drags become 0.
        headerHeight = height < 0 ? 0 : height;
        headerView.getLayoutParams().height = headerHeight;
        updateHeaderText();
        headerView.requestLayout();
    }

    private void updateHeaderText() {
        String state;
        if (refreshing) {
            state = "正在刷新...";
        } else if (headerHeight >= refreshHeight) {
            state = "松开刷新数据";
        } else {
            state = "下拉刷新";
        }
        // The last refresh time is always shown under the state, empty until setRefreshTime.
        headerView.setText(state + "\n最后更新：" + refreshTime);
    }
}
