package com.vallarex.general.ui.extendviews;

/** 拖拽到边缘时自动滚动 */
class AutoScrollTask implements Runnable {
	
	/**
	 * The view whose scroll state, handler and auto-scroll runnable this task reads and reposts.
	 */
	final DragGridView grid;
	
	AutoScrollTask(DragGridView grid){
		this.grid = grid;
	}

	@Override
	public void run() {
		int scrollY = 0; // 默认不滚动
		// Reaching the first or last item cancels pending repeats, but a branch below may post the
		// task again in the same run.
		if (grid.getFirstVisiblePosition() == 0 || grid.getLastVisiblePosition() == grid.getCount() - 1) {
			grid.handler.removeCallbacks(grid.autoScrollRunnable);
		}
		if (grid.touchY > grid.dragRegionBottom) {
			scrollY = 20; // 可滚动，值大于0
			// Reposting itself every 25 ms keeps scrolling while the finger stays below the drag
			// region. Each run scrolls 20 px over 10 ms.
			grid.handler.postDelayed(grid.autoScrollRunnable, 25L); // 这里是连续滚动的关键步骤
		} else if (grid.touchY < grid.dragRegionTop) {
			scrollY = -20;
			grid.handler.postDelayed(grid.autoScrollRunnable, 25L); // 这里是连续滚动的关键步骤
		} else {
			// Inside the drag region no repeat is queued, so scrolling stops after this run.
			scrollY = 0;
			grid.handler.removeCallbacks(grid.autoScrollRunnable);
		}
		grid.smoothScrollBy(scrollY, 10);
	}
}
