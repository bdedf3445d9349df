/*
 * setViewPager hooks the pager and builds one TextView tab per adapter page, tagging each with its
 * index. A tab tap moves the pager, and the pager's onPageSelected then recolors the tabs and
 * scrolls. notifyDataSetChanged reads viewPager's adapter, so setViewPager must come first.
 * Because the indicator installs itself as the pager's page-change listener, other code listens
 * through setOnPageChangeListener here.
 */
package com.vallarex.openSource.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.app.jianfei.R;

/**
 * 页面标签栏：横向滚动的一行标题，每页一个，标题取自适配器的getPageTitle。
 * It is the pager's page-change listener and forwards every callback to the listener given by
 * setOnPageChangeListener. Tapping a tab shows its page; the current page's tab is drawn in
 * tab_text_selected and scrolled into the middle.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Holds the tabs in page order, so a child's index equals its page and its tag.
     */
    private LinearLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Gets each pager callback after the indicator has handled it; may be null.
     */
    private ViewPager.OnPageChangeListener listener;
    private int selectedColor, normalColor;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Colors are read once; tabs are recolored only in selectTab.
        selectedColor = getResources().getColor(R.color.tab_text_selected);
        normalColor = getResources().getColor(R.color.black);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * 设置页面并显示第position页
     */
    public void setViewPager(ViewPager pager, int position) {
        setViewPager(pager);
        // The tab highlight follows through onPageSelected when the page changes.
        pager.setCurrentItem(position);
    }

    /**
     * 按适配器重建标签
     */
    public void notifyDataSetChanged() {
        // Old tabs are removed first, so repeated calls rebuild the tabs rather than add to them.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // 12dp of side padding in pixels; for example, a density of 2.0 gives 24 px.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(16);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            // This index tag is what onClick reads back to pick the page.
            tab.setTag(i);
            tab.setOnClickListener(this);
            tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Marks the pager's current page right away rather than waiting for a page change.
        selectTab(viewPager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer set in notifyDataSetChanged.
        viewPager.setCurrentItem((Integer) v.getTag());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            ((TextView) tabLayout.getChildAt(i)).setTextColor(i == position ? selectedColor : normalColor);
        }
        // A position beyond the built tabs only resets every tab to the normal color.
        if (position < tabLayout.getChildCount()) {
            View tab = tabLayout.getChildAt(position);
            // Centers the tab. For example, a scroll width of 360 with a tab at left 500 and width
            // 100 gives scrollX 500 − 130 = 370. HorizontalScrollView clamps negative or too-large
            // targets.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Tabs update before the outside listener runs.
        selectTab(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }
}
