/*
 * Adapter for the option grid that reuses the parent's list, addChannel and drag callbacks and
 * changes only how each cell is drawn. Cells are 30 density-independent pixels tall and always use
 * the single-corner background. They get no fixed-channel colouring and ignore the hidden
 * position.
 */
package com.vallarex.general.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.vallarex.app.jianfei.R;
import com.vallarex.general.Application;
import com.vallarex.general.bean.Channel;

import java.util.List;

class OptionChannelAdapter extends CurrentChannelAdapter {
	public OptionChannelAdapter(ChannelPanel panel, Context context, List channels) {
		super(panel,context, channels);
	}

	@Override
	public View getView(int vPosition, View vConvertView, ViewGroup vParent) {
		if (vConvertView == null) {
			vConvertView = LayoutInflater.from(panel.context).inflate(
					R.layout.item_channel, null);
		}
		AbsListView.LayoutParams params = (AbsListView.LayoutParams) vConvertView.getLayoutParams();
		if (params != null) {
			params.width = AbsListView.LayoutParams.FILL_PARENT;
			// This is 30 units against 35 in the current grid, so option cells are shorter.
			params.height = (int) (30 * Application.getInstance().getDensity());
		} else {
			params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, (int)(30 * Application.getInstance().getDensity()));
		}
		vConvertView.setLayoutParams(params);
		Channel channel = (Channel) getItem(vPosition);
		TextView tv = (TextView) vConvertView.findViewById(R.id.tv_title);
		tv.setText(channel.getName());
		tv.setBackgroundResource(R.drawable.corner_item_single);
		return vConvertView;
	}

}
