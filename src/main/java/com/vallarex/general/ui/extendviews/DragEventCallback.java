package com.vallarex.general.ui.extendviews;

/** 拖拽回调接口 */
public interface DragEventCallback {
	
	/** 拖拽开始 */
	public void onDragStart();
	/** 拖拽结束 */
	public void onDragEnd();
	
	/** 拖拽数据变化 */
	public void onDragChanged();
	/** 拖拽完毕 */
	public void onDragFinished();
	
}
