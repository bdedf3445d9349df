/*
 * Lets ViewDragHelper drag only SlipVideoLayout's header and keeps it inside the layout's padding
 * and size. Each move stores left and top in the layout. When the network is available and
 * slideOffset is nonzero, each move also resizes the header from slideOffset. On release the
 * header settles either at the top padding or near the bottom.
 */
package com.vallarex.general.ui.extendviews;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;
import android.widget.RelativeLayout;

import com.vallarex.framework.util.ScreenUtil;
import com.vallarex.general.util.NetworkUtils;

/** SlipVideoLayout 的拖拽回调 */
class SlipDragCallback extends ViewDragHelper.Callback {

	final SlipVideoLayout layout;
	
	SlipDragCallback(SlipVideoLayout layout){
		this.layout = layout;
	}
	
	@Override
	public int clampViewPositionHorizontal(View child, int left, int dx) {
		final int leftBound = layout.getPaddingLeft();
		final int rightBound = layout.getWidth() - layout.headerLayout.getMeasuredWidth();
		// Clamps left to the range from paddingLeft to width minus header width; e.g. width 1080,
		// header 600 and left 700 give a right bound of 480, so 480 is returned.
		final int newLeft = Math.min(Math.max(left, leftBound), rightBound);
		return newLeft;
	}

	// 拖拽时View的top限制坐标
	@Override
	public int clampViewPositionVertical(View child, int top, int dy) {
		final int topBound = layout.getPaddingTop();
		// The bottom bound also subtracts the header's own bottom padding, so the header can
		// travel slightly less far down than its height alone allows.
		final int bottomBound = layout.getHeight() - layout.headerLayout.getMeasuredHeight() - layout.headerLayout.getPaddingBottom();
		final int newTop = Math.min(Math.max(top, topBound), bottomBound);
		return newTop;
	}

	// 控制大小和捕获
	@Override
	public int getViewHorizontalDragRange(View child) {
		return layout.horizontalRange;
	}

	// 控制大小和捕获
	@Override
	public int getViewVerticalDragRange(View child) {
		return layout.collapsedTop;
	}

	@Override
	public void onViewCaptured(View capturedChild, int activePointerId) {
		super.onViewCaptured(capturedChild, activePointerId);
	}

	@Override
	public void onViewDragStateChanged(int state) {
	}

	@Override
	public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
		layout.topOffset = top;
		layout.leftOffset = left;
		if (NetworkUtils.isAvailable() && (layout.slideOffset != 0)) {
			//改变宽高
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.headerLayout.getLayoutParams();
			// Example: slideOffset 1 on a 1080 px wide screen gives a width of 1080 * (1 - 1/2.2)
			// ≈ 589; the height is shrunk by the same factor after scaling by the player's aspect
			// ratio.
			params.width = (int) (ScreenUtil.screenWidth * (1 - layout.slideOffset / 2.2));
			params.height = (int) (layout.playFragment.getAspectRatio() * ScreenUtil.screenWidth * (1 - layout.slideOffset / 2.2));
			layout.headerLayout.setLayoutParams(params);
		}
		layout.requestLayout();
	}

	@Override
	public void onViewReleased(View releasedChild, float xvel, float yvel) {
		int top = layout.getPaddingTop();
		int left = layout.getPaddingLeft();
		// A downward fling, or no vertical velocity past half way, settles the header near the
		// bottom with 0.55 of the player height left visible.
		if (yvel > 0 || (yvel == 0 && (layout.slideOffset > 0.5f))) {
			top += layout.getHeight() - (int) (0.55 * (layout.playFragment.getAspectRatio() * ScreenUtil.screenWidth));
		}
		// The horizontal no-velocity case checks lastSlideOffset rather than slideOffset.
		if (xvel > 0 || (xvel == 0 && (layout.lastSlideOffset > 0.5f))) {
			left += layout.horizontalRange;
		}
		// The left computed above is used only when slideOffset is exactly 1; in every other case
		// the header settles at x 0.
		layout.dragHelper.settleCapturedViewAt((layout.slideOffset == 1f) ? left : 0 , top);
		layout.invalidate();
	}

	// 决定此事件是拖拽还是其他手势
	@Override
	public boolean tryCaptureView(View child, int pointerId) {
		if (child == layout.headerLayout) {
			return true;
		}
		return false;
	}

}
