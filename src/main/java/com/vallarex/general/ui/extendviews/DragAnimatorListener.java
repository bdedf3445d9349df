/*
 * Clears the grid view's canReorder flag while any animation it listens to is running and sets it
 * back to true when that animation ends.
 */
package com.vallarex.general.ui.extendviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** 动画侦听器 */
class DragAnimatorListener extends AnimatorListenerAdapter {

	final DragGridView gridView;
	
	DragAnimatorListener(DragGridView gridView){
		this.gridView = gridView;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		gridView.canReorder = true;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		gridView.canReorder = false; // 任何一个动画执行时，停止刷新元素位置
	}
}
