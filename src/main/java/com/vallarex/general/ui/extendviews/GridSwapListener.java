/*
 * Declares one callback taking two views and an int action.
 */
package com.vallarex.general.ui.extendviews;

import android.view.View;

/**
 * 视图对象交换监听类
 */
public interface GridSwapListener {
	
	public void onSwap(View dragv, View newPos, int action);
	
}
