/*
 * ViewPager whose swiping and arrow-key paging can be locked. setViewTouchMode(true) locks it and
 * starts a fake drag, and false unlocks it and ends the drag. Touch handling swallows exceptions
 * from the base class and reports the event as unhandled.
 */
package com.vallarex.general.ui.mainui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 类描述: 扩展了ViewPager，可以锁定滑动。
 */

public class ViewPagerCompat extends ViewPager {

	private boolean touchLocked = false; // 如果该属性设为true，则不处理右划和左划事件

	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean arrowScroll(int direction) {
		// 触摸锁定时不处理，未锁定时只处理左右方向
		return (this.touchLocked) || (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT) ? false : super.arrowScroll(direction);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = false;
		try {
			if (!this.touchLocked) {
				intercepted = super.onInterceptTouchEvent(ev);
			}
		} catch (IllegalArgumentException e) {
			// An IllegalArgumentException from the base intercept is printed, and the event is
			// then not intercepted.
			e.printStackTrace();
		}
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		try {
			handled = super.onTouchEvent(ev);
		} catch (Exception e) {
		}
		return handled;
	}

	public void setViewTouchMode(boolean touchMode) {
		// A fake drag starts only when none is running and ends only when one is, so repeated
		// calls with the same mode add nothing.
		if ((touchMode) && (!isFakeDragging())) {
			beginFakeDrag(); // 根据参数决定是否锁定触摸
		} else if ((!touchMode) && (isFakeDragging())) {
			endFakeDrag();
		}
		this.touchLocked = touchMode;
	}
}
