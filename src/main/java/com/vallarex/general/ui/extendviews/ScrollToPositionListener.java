/*
 * Defers a grid reorder to the next pre-draw pass, animating from the grid's current drag position
 * to the stored target, which then becomes the drag position.
 */
package com.vallarex.general.ui.extendviews;

import android.view.ViewTreeObserver;

/** 绘制前执行交换动画 */
class ScrollToPositionListener implements ViewTreeObserver.OnPreDrawListener {

	
	final DragGridView gridView;
	final int position;
	final ViewTreeObserver observer;
	
	ScrollToPositionListener(DragGridView gridView, ViewTreeObserver observer,  int position){
		this.gridView = gridView;
		this.observer = observer;
		this.position = position;
	}
	
	@Override
	public boolean onPreDraw() {
		// Removing itself first means the reorder runs for one frame only, not on every later
		// draw.
		observer.removeOnPreDrawListener(this);
		gridView.animateReorder(gridView.dragPosition, position);
		gridView.dragPosition = position;
		return true;
	}
}
