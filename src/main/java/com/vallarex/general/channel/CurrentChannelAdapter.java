/*
 * List adapter over Channel objects that also takes the drag grid's callbacks: a click hides a
 * cell, a change moves an item, and a removal deletes it. The list is held by reference, so the
 * panel saves exactly what getChannels returns, and addChannel keeps a channel with id 0 at the
 * end.
 */
package com.vallarex.general.channel;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallarex.app.jianfei.R;
import com.vallarex.general.Application;
import com.vallarex.general.bean.Channel;
import com.vallarex.general.list.ItemActionListener;

import java.util.Collections;
import java.util.List;

class CurrentChannelAdapter extends BaseAdapter implements ItemActionListener {
	final ChannelPanel panel;

	@Override
	public void onItemClick(int position) {

			// Only the cell at this position is drawn INVISIBLE, and it keeps its space in the
			// grid.
			this.hiddenPosition = position;
			notifyDataSetChanged();

	}

	@SuppressWarnings("unchecked")
	public List<Channel> getChannels() {
		return channels;
	}
	
	/**
	 * -1 means that no cell is hidden.
	 */
	private int hiddenPosition = -1;

	@Override
	public void onItemChange(int originPosition, int targetPosition) {
		// Moves one item by adjacent swaps. For example, [A,B,C,D] moved from 0 to 2 goes to
		// [B,A,C,D] and then [B,C,A,D].
		panel.changed = true;
		Channel channel = channels.get(originPosition);
		if (originPosition < targetPosition) {
			for (int i = originPosition; i < targetPosition; i++) {
				Collections.swap(channels, i, i + 1);
			}
		} else if (originPosition > targetPosition) {
			for (int i = originPosition; i > targetPosition; i--) {
				Collections.swap(channels, i, i - 1);
			}
		}
		channels.set(targetPosition, channel);
	}

	/**
	 * If the last channel has id 0, the new channel takes its slot and the id-0 channel is
	 * appended after it. For example, [A,B,Z] plus C gives [A,B,C,Z]. The caller must call
	 * notifyDataSetChanged.
	 */
	public void addChannel(Channel channel) {
		Channel lastItem;
			if (channels != null && channels.size() > 0) {
				lastItem = channels.get(channels.size() - 1);
				if (lastItem.getChannelid() == 0) {
					channels.set(channels.size() - 1, channel);
					channel = lastItem;
				}
			}
			channels.add(channel);

	}

	@Override
	public void onItemRemoved(int position) {
		channels.remove(position);
		notifyDataSetChanged();
	}

	private Context context;
	private List<Channel> channels;
	private int selectedColor , normalColor;

	public CurrentChannelAdapter(ChannelPanel panel,Context context, List channels) {
		this.panel = panel;
		this.context = context;
		this.channels = channels;
		Resources res = context.getResources();
    	selectedColor = res.getColor(R.color.tab_text_selected);
    	normalColor = res.getColor(R.color.black);
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int vPosition) {
		return channels.get(vPosition);
	}

	@Override
	public long getItemId(int vPosition) {
		// The id is just the position, so it shifts whenever items move.
		return vPosition;
	}

	@Override
	public View getView(int vPosition, View vConvertView, ViewGroup vParent) {
		if (vConvertView == null) {
			vConvertView = LayoutInflater.from(context).inflate(
					R.layout.item_channel, null);
		} 
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) vConvertView.getLayoutParams();  
            if(params!=null){  
                params.width =  AbsListView.LayoutParams.FILL_PARENT ;
				// Cell height is 35 density-independent pixels, converted to pixels with the app's
				// density.
				params.height = (int) (35 * Application.getInstance().getDensity());
            }else{  
                   params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,(int) (35 * Application.getInstance().getDensity()));  
            }
			vConvertView.setLayoutParams(params);

		Channel channel = (Channel) getItem(vPosition);
		TextView tv = (TextView) vConvertView.findViewById(R.id.tv_title);
		tv.setText(channel.getName());
		//固定频道
		if(channel.getIsdel() == 1){
			// Channels with isdel 1 use the normal colour and the system background, and all
			// others use the selected colour.
			tv.setTextColor(normalColor);
			tv.setBackgroundResource(R.drawable.channel_system_item);
		}else{
			tv.setTextColor(selectedColor);
			tv.setBackgroundResource(R.drawable.corner_item_single);
		}
		if (vPosition == hiddenPosition) {
			vConvertView.setVisibility(View.INVISIBLE);
		} else {
			vConvertView.setVisibility(View.VISIBLE);
		}
		return vConvertView;
	}

}
