/*
 * Layout that positions a header view found by id and slides it with ViewDragHelper, which drives
 * SlipDragCallback. slideTo starts a smooth move, and computeScroll advances it each frame until
 * settling stops. onLayout places the header either at topOffset or at the bottom, depending on
 * slideOffset. expand slides the header to the top when dragging is enabled. The context must be
 * an Activity.
 */
package com.vallarex.general.ui.extendviews;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.ScreenUtil;
import com.vallarex.general.player.PlayFragment;

/**
 * 拖动的父布局，可以把头部视频布局展开或收缩到底部
 */
public class SlipVideoLayout extends RelativeLayout {
	float lastSlideOffset;
	/**
	 * Header top when it sits at the bottom: layout height minus header height.
	 */
	int collapsedTop;
	private boolean dragEnabled = true;
	final ViewDragHelper dragHelper;
	/**
	 * Horizontal room for the header: layout width minus header width.
	 */
	int horizontalRange;
	PlayFragment playFragment;
	RelativeLayout headerLayout;
	float slideOffset;
	private SlideState slideState = SlideState.EXPANDED;
	private Activity activity;
	int leftOffset;
	int topOffset;
	
	public SlipVideoLayout(Context context) {
		this(context, null);
	}
	public SlipVideoLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public SlipVideoLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity = (Activity) context;
		// Sensitivity 0.5 is passed to ViewDragHelper; abort clears any motion state.
		dragHelper = ViewDragHelper.create(this, 0.5F, new SlipDragCallback(this));
		dragHelper.abort();
	}

	private boolean slideTo(float slideScale) {
		int paddingTop = getPaddingTop();
		int defaultTop;
		// Scale 1 uses a target top based on the video height; for example height 1000, aspect 0.5
		// and screen width 1080 give 1000 - 297 = 703.
		if ( slideScale == 1) {
			defaultTop = getHeight() - ( int) (0.55 * ( playFragment.getAspectRatio() * ScreenUtil.screenWidth));
		} else {
			// Other scales interpolate from the top padding; scale 0 gives paddingTop.
			defaultTop = ( int) (paddingTop + slideScale * collapsedTop);
		}
		boolean result = false;
		if (dragHelper.smoothSlideViewTo(headerLayout, 0, defaultTop)) {
			// Only when a move is needed, a new frame is requested so computeScroll can continue
			// it.
			ViewCompat.postInvalidateOnAnimation(this);
			result = true;
		}
		return result;
	}
		
	public void computeScroll() {
		// Acts as an if: one settling step per frame, with another frame scheduled until the move
		// ends.
		while ( this.dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation( this);
			return;
		}
	}

	public RelativeLayout getHeaderLayout() {
		return headerLayout;
	}

	protected void onFinishInflate() {
		// headerLayout must exist with this id, or onLayout fails when it reads its size.
		headerLayout = (RelativeLayout) findViewById(R.id.v_video_header);
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Only the header is positioned here.
		collapsedTop = (getHeight() - headerLayout.getMeasuredHeight());
		horizontalRange = (getWidth() - headerLayout.getMeasuredWidth());
		// slideOffset 1 pins the header to the bottom edge at leftOffset; any other value places
		// it at x 0 and topOffset.
		if (slideOffset!= 1){
			headerLayout.layout(0, topOffset, headerLayout.getMeasuredWidth(),
					topOffset + headerLayout.getMeasuredHeight());
		}else{
			headerLayout.layout(leftOffset, getHeight()-headerLayout.getMeasuredHeight(),
					leftOffset+headerLayout.getMeasuredWidth(),getHeight());
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children get the parent's specs, and this view takes the spec sizes.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int widthWithSpec = MeasureSpec.getSize(widthMeasureSpec);
		int heightWithSpec = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(resolveSize(widthWithSpec, widthMeasureSpec, 0), 
				resolveSize(heightWithSpec, heightMeasureSpec, 0));
	}

	public void setDragEnabled(boolean dragEnabled) {
		this.dragEnabled = dragEnabled;
	}

	public void setPlayFragment(PlayFragment playFragment) {
		this.playFragment = playFragment;
	}

	public boolean isCollapsed() {
		return slideState == SlideState.COLLAPSED;
	}

	public void expand() {
		if (dragEnabled) {
			slideTo(0.0F);
			// State is set as soon as the slide starts, not when it ends.
			slideState = SlideState.EXPANDED;
		}
	}

	public static int resolveSize(int width, int measureSpec, int unSpecifiedSize) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		switch (mode) {
		case MeasureSpec.EXACTLY:
			width = size;
			break;
		case MeasureSpec.AT_MOST:
			if (size < width) {
				// Clamped to the limit and flagged with MEASURED_STATE_TOO_SMALL.
				width = size | 0x01000000;
			}
			break;
		case MeasureSpec.UNSPECIFIED:
		default:
			break;
		}
		// Like View.resolveSizeAndState, the third argument carries the children's measured state.
		width |= (unSpecifiedSize & 0xFF000000);
		return width;
	}

	
	public void setLeftOffset(int left) {
		this.leftOffset = left;
	}
	
	public void setTopOffset(int top) {
		this.topOffset = top;
	}

	enum SlideState{
		EXPANDED("EXPANDED"),		// 普通大小
		COLLAPSED("COLLAPSED"); 	// 收缩状态
		private final String label;
		
		SlideState(String label){
			this.label = label;
		}
		
		@Override
		public String toString() {
			return label;
		}
	}
}
