/*
 * Runnable posted by DragGridView on ACTION_DOWN that starts a drag once the long-press timeout
 * passes. It vibrates for 50 ms, hides the pressed item and shows its snapshot at the down point.
 */
package com.vallarex.general.ui.extendviews;

import android.view.View;

/**
 * 长按触发时执行的线程
 */
class LongPressRunnable implements Runnable {
	final DragGridView gridView;
	LongPressRunnable(DragGridView gridView) {
		this.gridView = gridView;
	}
	@Override
	public void run() {
		gridView.dragging = true;							// 设置为开始拖动状态
		gridView.vibrator.vibrate(50L);
		gridView.dragView.setVisibility(View.INVISIBLE);    // 设置 item 不可见
		gridView.addFloatingView(gridView.dragBitmap, gridView.downX, gridView.downY);
	}
}
