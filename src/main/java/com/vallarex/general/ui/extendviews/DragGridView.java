/*
 * Grid view that lets an item be dragged by long press. ACTION_DOWN in dispatchTouchEvent records
 * the touch offsets, snapshots the item and posts LongPressRunnable. When that runs, it sets
 * dragging and shows the snapshot in a WindowManager overlay. While dragging, onTouchEvent moves
 * the overlay, asks the adapter to reorder under the finger and reposts the auto-scroll task. Up
 * or cancel ends the drag. The adapter must implement ItemActionListener. animateReorder slides
 * the cells between two positions into their new slots, and startReorder uses it after a removal.
 */
package com.vallarex.general.ui.extendviews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.vallarex.general.list.ItemActionListener;
import com.vallarex.general.util.LogReporter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 一个实现拖动功能的GridView
 */
public class DragGridView extends GridView{
	/**
	 * Set by LongPressRunnable; while true, onTouchEvent consumes all events for the overlay.
	 */
	boolean dragging 					= false;			// 是否开始拖动

	private long longPressTimeout		= ViewConfiguration.getLongPressTimeout(); // 长按超时时间
	private ItemActionListener dragAdapter;					// 拖动适配器
	private WindowManager windowManager;					// windowManager，用于添加拖动项的快照
	private int statusBarHeight;							// 状态栏高度
	/**
	 * When false, reorderTo still moves the overlay but never asks the adapter to swap.
	 */
	boolean canReorder						= true;
	private boolean canDrag					= true;
	/**
	 * 4/5 of the grid height, recomputed on each ACTION_DOWN.
	 */
	int dragRegionBottom ;									// 拖动列最下
	private WindowManager.LayoutParams layoutParams;		// 添加拖动项快照的窗口布局
	int dragRegionTop ;										// 拖动列最上
	private int columnWidth;								// 列的宽度
	private int numColumns;									// 列数
	/**
	 * Has no initializer, so a value written by setNumColumns during the super constructor is
	 * kept; adding an initializer would reset it.
	 */
	private boolean numColumnsSet;
	private int horizontalSpacing;							//水平间距
	int downX;												//按下的x
	int downY;												//按下的y
	private int touchX;										//触屏的x
	int touchY;												//触屏的y
	private int rawOffsetX; 								// 屏幕原始坐标和父控件的X距离
	private int rawOffsetY;									// 屏幕原始坐标和父控件的Y距离
	private int touchOffsetX;								// 触屏位置与View的左侧距离
	private int touchOffsetY;								// 触屏位置与View的上边距离
	private int verticalSpacing;							// 垂直间隔
	/**
	 * Positions listed here are skipped as reorder targets.
	 */
	private ArrayList<Integer> reorderedPositions = new ArrayList<Integer>(4);	// 重新排好序的位置集合
	private ImageView floatingImage;						// 快照的ImageView
	/**
	 * Created with the view, so long-press and auto-scroll Runnables run on the thread that built
	 * it.
	 */
	Handler handler							= new Handler();			// 用于使长按操作、拖动等连贯起来的Handler
	private Runnable longPressRunnable 		= new LongPressRunnable(this);		// 长按操作线程
	Bitmap dragBitmap; 										// 拖动项快照
	Vibrator vibrator; 										// 震动效果
	int dragPosition; 										// 拖动项位置
	View dragView							= null;				// 拖动的view
	Runnable autoScrollRunnable 	= new AutoScrollTask(this);

	/**
	 * 获取当前状态栏高度
	 */
	private static int getStatusBarHeight(Context context) {
		// context must be an Activity, or the cast throws ClassCastException.
		int statusBarHeight = 0;
		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		statusBarHeight = frame.top;
		// frame.top is 0 when the window is not laid out yet; the fallback reads the dimension
		// through reflection.
		if (0 == statusBarHeight) {
			Class<?> dimenClass;
			try {
				dimenClass = Class.forName("com.android.internal.R$dimen");
				Object dimens = dimenClass.newInstance();
				int resId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimens).toString());
				statusBarHeight = context.getResources().getDimensionPixelSize(resId);
			} catch (Exception e) {
				// On any failure the height stays 0, and the overlay is then not shifted for a
				// status bar.
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	/**
	 * 动画移动一个view
	 * @param view	需要移动view
	 * @param startX	开始x
	 * @param endX	结束x
	 * @param startY	开始y
	 * @param endY	结束y
	 */
	private AnimatorSet createTranslateAnimator(View view, float startX, float endX, float startY, float endY) {
		// Returns null if building the animators throws, after logging the message.
		AnimatorSet animatorSet = null;
		try {
			ObjectAnimator translateX = ObjectAnimator.ofFloat(view, "translationX", new float[] { startX, endX });
			ObjectAnimator translateY = ObjectAnimator.ofFloat(view, "translationY", new float[] { startY, endY });
			animatorSet = new AnimatorSet();
			animatorSet.playTogether(translateX, translateY);
		} catch (Exception e) {
			LogReporter.reportMessage("AnimatorSet|"+e.getLocalizedMessage());
			animatorSet = null;
		}
		return animatorSet;
	}

	private void removeFloatingView() {
		// Guarded so that a second stopDrag does not remove a view that is already gone.
		if (this.floatingImage != null) {
			windowManager.removeView(this.floatingImage);
			floatingImage = null;
		}
	}
	
	/**
	 * 移动一个ImageView到x、y
	 */
	private void moveFloatingView(int x, int y) {
		// Grid touch minus the offset inside the item gives the item's left edge, and adding
		// rawOffsetX gives screen x; for example touch 120, offset 20, raw 30 gives 130.
		layoutParams.x = (x - touchOffsetX + rawOffsetX);
		layoutParams.y = (y - touchOffsetY + rawOffsetY - statusBarHeight);
		windowManager.updateViewLayout(this.floatingImage, layoutParams);
		reorderTo(x, y);
		// Posts the auto-scroll task on every move, replacing a pending one so only one chain runs.
		handler.removeCallbacks(autoScrollRunnable);
		handler.post(autoScrollRunnable);
	}

	/**
	 * 判断点是否在view内
	 * getHeight ：代表view 高度像素值。
	 * getTop ：代表view top像素值
	 */
	private boolean isPointInView(View view, int x, int y) {
		// Bounds are inclusive on all sides; a null view counts as outside.
		boolean flag = false;
		if (view != null) {
			int top = view.getTop();
			int bottom = view.getHeight()+top;
			int left = view.getLeft();
			int right = view.getWidth()+left;
			if (x >= left && x <= right && y >= top && y <= bottom) {
				flag = true;
			}
		}
		return flag;
	}

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Platform service names for Vibrator and WindowManager.
		vibrator = (Vibrator) context.getSystemService("vibrator");
		windowManager = (WindowManager) context.getSystemService("window");
		statusBarHeight = getStatusBarHeight(context);
		// AUTO_FIT tells onMeasure to compute the column count from columnWidth.
		if (!numColumnsSet) {
			numColumns = GridView.AUTO_FIT;
		}
	}

	public boolean isReorderedPosition(int position) {
		return reorderedPositions.contains(position);
	}
	/**
	 * 把一个View转换为ImageView
	 * @param x	down的x
	 * @param y   down的y
	 */
	void addFloatingView(Bitmap dragBitmap, int x, int y) {
		// Places the snapshot at the item's screen position using the offsets from ACTION_DOWN, at
		// 55% opacity.
		layoutParams = new WindowManager.LayoutParams();
		// Top-left gravity makes x and y absolute offsets. The snapshot is neither focusable nor
		// touchable, so touches still reach the grid.
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams.x = ( x - touchOffsetX + rawOffsetX );
		layoutParams.y = ( y - touchOffsetY + rawOffsetY - statusBarHeight );
		layoutParams.alpha = 0.55f;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		floatingImage = new ImageView(getContext());
		floatingImage.setImageBitmap(dragBitmap);
		windowManager.addView(floatingImage, layoutParams);
	}

	/**
	 * 动画排序两个位置之间的View
	 */
	final void animateReorder(int startPosition, int endPosition) {
		// Each cell between the two positions starts at its old slot and animates to translation
		// 0; moving right, cells came from one slot to their right.
		boolean moveToRight = endPosition > startPosition;
		int i = startPosition;
		List<Animator> animators = new LinkedList<Animator>();
		AnimatorSet translateAnimator;
		if (moveToRight) {
			while (i < endPosition) {
				View moveView = getChildAt(i - getFirstVisiblePosition());
				// A last-column cell came from the first column of the next row; with 3 columns,
				// position 2 starts 2 cells left and one row down.
				if (( i + 1 ) % numColumns == 0) {
					translateAnimator = createTranslateAnimator(moveView, 
							-( ( moveView.getWidth() + horizontalSpacing ) * ( numColumns - 1 ) ), 
							0.0F, ( moveView.getHeight() + verticalSpacing ), 0.0F);
				} else {
					translateAnimator = createTranslateAnimator(moveView, (moveView.getWidth() + horizontalSpacing), 0.0F, 0.0F, 0.0F);
				}
				i++;
				animators.add(translateAnimator);
			}
		} else {
			while (i > endPosition) {
				View moveView = getChildAt(i - getFirstVisiblePosition());
				// Moving left, a first-column cell came from the last column of the row above.
				if (i % numColumns == 0) {
					translateAnimator = createTranslateAnimator(
							moveView, ( moveView.getWidth() + horizontalSpacing ) * ( numColumns - 1 ), 
							0.0F, -moveView.getHeight() - verticalSpacing, 0.0F);
				} else {
					translateAnimator = createTranslateAnimator(moveView, -moveView.getWidth() - horizontalSpacing, 0.0F, 0.0F, 0.0F);
				}
				i--;
				animators.add(translateAnimator);
			}
		}
		// All cell animations run together for 300 ms.
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animators);
		animatorSet.setDuration(300L);
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorSet.addListener(new DragAnimatorListener(this));
		animatorSet.start();
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean res = false;
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (!canDrag) {
			res = super.dispatchTouchEvent(event);
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Kept for LongPressRunnable, which places the overlay at the down point.
				this.downX = x;
				this.downY = y;
				dragPosition = pointToPosition(x, y);
				// A touch outside any item neither arms the long press nor takes a snapshot.
				if (dragPosition == INVALID_POSITION) {
					return super.dispatchTouchEvent(event);
				}
				// The long press fires after the system timeout unless an up or cancel event arrives
				// or the finger leaves the item first.
				handler.postDelayed(longPressRunnable, longPressTimeout);
				// Child index is the adapter position minus the first visible position.
				this.dragView = getChildAt(dragPosition - getFirstVisiblePosition());
				this.touchOffsetY = (y - this.dragView.getTop());
				this.touchOffsetX = (x - this.dragView.getLeft());
				// Difference between screen and grid coordinates, later used to place the overlay
				// window.
				this.rawOffsetY = ((int) (event.getRawY() - y));
				this.rawOffsetX = ((int) (event.getRawX() - x));
				// For a grid 1000 px high, the bands are 200 and 800.
				this.dragRegionTop = (getHeight() / 5);
				this.dragRegionBottom = (4 * getHeight() / 5);
				dragView.setDrawingCacheEnabled(true);
				// Copied so the snapshot stays usable after the drawing cache is destroyed.
				dragBitmap = Bitmap.createBitmap(dragView.getDrawingCache());
				dragView.destroyDrawingCache();
				break;
			case MotionEvent.ACTION_UP:
				// A release before the timeout cancels the long press, so a tap never starts a
				// drag.
				handler.removeCallbacks(longPressRunnable);
				handler.removeCallbacks(autoScrollRunnable);
				break;
			case MotionEvent.ACTION_MOVE:
				// Leaving the pressed item cancels the long press; staying inside keeps it armed.
				if (!isPointInView(this.dragView, x, y)) {
					handler.removeCallbacks(longPressRunnable);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				handler.removeCallbacks(longPressRunnable);
				handler.removeCallbacks(autoScrollRunnable);
				break;
			}
			
			// Every event still reaches the normal dispatch, which leads to onTouchEvent.
			res = super.dispatchTouchEvent(event);

		}
		return res;
	}

	/**
	 * 计算出列数
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Fits as many columns as the width allows including spacing, at least 1.
		// For example, width 500, column 150 and spacing 20 gives 3, since 3*150+2*20=490. Without
		// a column width it uses 2. The result is stored, so it is computed only once.
		if (numColumns == GridView.AUTO_FIT) {
			int columns = 1;
			if (this.columnWidth > 0) {
				int availableWidth = Math.max(MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight(), 0);
				int count = availableWidth / this.columnWidth;
				if (count > 0) {
					// 减少列数，直到列宽加水平间距不超过可用宽度
					while (count != 1 && this.columnWidth * count + ( count - 1 ) * this.horizontalSpacing > availableWidth)
						count--;
					columns = count;
				}
			} else {
				columns = 2;
			}
			this.numColumns = columns;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 触摸分发，主要进行拖动的操作
	 * 如果未开始拖动，直接调用父类方法
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean res = false;
		if (!canDrag) {
			res = super.onTouchEvent(event);
		} else {
			// A drag is handled only once the overlay exists; otherwise the grid behaves normally.
			if ( dragging && floatingImage != null) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					touchX = (int) event.getX();
					touchY = (int) event.getY();
					moveFloatingView(touchX, touchY);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					stopDrag();
					// Reset after stopDrag so that later touches go back to the normal grid
					// handling.
					dragging = false;
					break;
				}
				res = true;
			} else {
				res = super.onTouchEvent(event);
			}
		}
		return res;
	}
	
	private void reorderTo(int x, int y) {
		// Target is the item under the finger; the drag's own position, invalid points and skipped
		// positions are ignored.
		int targetPosition = pointToPosition(x, y);
		if ( !reorderedPositions.contains(targetPosition)) {
			if ( targetPosition != dragPosition) {
				if ( targetPosition != INVALID_POSITION) {
					if ( canReorder) {
						// The adapter swaps the items, then is told the target position.
						dragAdapter.onItemChange(dragPosition, targetPosition);
						dragAdapter.onItemClick(targetPosition);
						ViewTreeObserver viewTreeObserver = getViewTreeObserver();
						// Scrolls to the target after the next layout pass, once the change is on
						// screen.
						viewTreeObserver.addOnPreDrawListener(new ScrollToPositionListener(this, viewTreeObserver, targetPosition ));
					}
				}
			}
		}
	}

	/**
	 * 停止拖动
	 */
	private void stopDrag() {
		// -1 tells the adapter that no item is selected.
		dragAdapter.onItemClick(-1);
		removeFloatingView();
	}

	public void setAdapter(ListAdapter adapter) {
		// The adapter is already installed when the exception is thrown for one that is not an
		// ItemActionListener.
		super.setAdapter(adapter);
		if (adapter instanceof ItemActionListener) {
			dragAdapter = ( ItemActionListener ) adapter;
		} else {
			throw new IllegalStateException("the adapter must be implements DragGridAdapter");
		}
	}
	
	public void setCanDrag(boolean canDrag) {
		this.canDrag = canDrag;
	}

	public void setColumnWidth(int columnWidth) {
		super.setColumnWidth(columnWidth);
		// Column width and spacings are mirrored into fields because onMeasure and animateReorder
		// need them.
		this.columnWidth = columnWidth;
	}

	public void setHorizontalSpacing(int horizontalSpacing) {
		super.setHorizontalSpacing(horizontalSpacing);
		this.horizontalSpacing = horizontalSpacing;
	}

	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		this.numColumnsSet = true;
		this.numColumns = numColumns;
	}

	public void setVerticalSpacing(int verticalSpacing) {
		super.setVerticalSpacing(verticalSpacing);
		this.verticalSpacing = verticalSpacing;
	}

	public void startReorder(int position) {
		// The adapter removes the item first; after the next layout, the following visible cells
		// slide back one slot.
		dragAdapter.onItemRemoved(position);
		ViewTreeObserver viewTreeObserver = getViewTreeObserver();
		viewTreeObserver.addOnPreDrawListener(new ReorderPreDrawListener(this, viewTreeObserver, position));
	}
}
