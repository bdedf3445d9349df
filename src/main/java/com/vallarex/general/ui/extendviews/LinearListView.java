/*
 * LinearLayout that builds one child per adapter item when setAdapter is called and forwards item
 * clicks to a GridSwapListener with the item's index. It does not observe the adapter, so data
 * changes need another setAdapter call.
 */
package com.vallarex.general.ui.extendviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 按适配器的item依次排布子视图的LinearLayout视图
 */
public class LinearListView extends LinearLayout implements View.OnClickListener {
	private BaseAdapter adapter;
	private GridSwapListener itemClickListener;
	private int spacing;

	public LinearListView(Context context) {
		super(context);
	}
	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onClick(View view) {
		// The tag holds the child's index, set in setAdapter.
		itemClickListener.onSwap(this, view, ((Integer) view.getTag()).intValue());
	}

	public void setAdapter(BaseAdapter adapter) {
		if ( getChildCount() > 0) {
			removeAllViews();
		}
		this.adapter = adapter;
		for (int i = 0; i < adapter.getCount(); i++ ) {
			// No view is recycled: every item view is created fresh with a null parent.
			View itemView = adapter.getView(i, null, null);
			LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Left margin uses spacing at build time, so setSpacing must come before setAdapter to
			// take effect.
			itemLayoutParams.setMargins(spacing, 0, 0, 0);
			itemView.setLayoutParams(itemLayoutParams);
			// Tags and click handling are added only if the listener was set before setAdapter.
			if ( itemClickListener != null) {
				itemView.setTag(i);
				itemView.setOnClickListener(this);
			}
			addView(itemView);
		}
	}

	public void setOnItemClickListener(GridSwapListener listener) {
		itemClickListener = listener;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}
}
