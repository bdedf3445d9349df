/*
 * One-shot pre-draw hook posted by DragGridView.startReorder, which runs after the adapter removes
 * an item. It then animates the cells from the removed position through the last visible one back
 * into place.
 */
package com.vallarex.general.ui.extendviews;

import android.view.ViewTreeObserver;

/**
 * 开始重新排序的钩子，在移除某项后，会触发此监听器
 */
class ReorderPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final DragGridView gridView;
	final ViewTreeObserver observer;
	final int position;

	ReorderPreDrawListener(DragGridView dragGridView, ViewTreeObserver observer, int position) {
		this.gridView = dragGridView;
		this.observer = observer;
		this.position = position;
	}

	@Override
	public boolean onPreDraw() {
		// Removed first so it runs only for the next frame.
		observer.removeOnPreDrawListener(this);
		// Last visible plus one as the end makes the loop cover every visible cell from position
		// onward.
		gridView.animateReorder(position, gridView.getLastVisiblePosition() + 1);
		// Returning true lets that frame draw.
		return true;
	}
}
