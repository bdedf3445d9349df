/*
 * Handles a tap in the option grid by adding the tapped channel to the current list and passing
 * the position to optionGrid.startReorder.
 */
package com.vallarex.general.channel;

import android.view.View;
import android.widget.AdapterView;

import com.vallarex.general.bean.Channel;

class OptionItemClickListener implements AdapterView.OnItemClickListener{
	final ChannelPanel panel;

	OptionItemClickListener(ChannelPanel panel)
	{
		this.panel = panel;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		panel.changed=true;
		// addChannel keeps any id-0 channel last. Unlike current-grid taps, no isdel check is made
		// here.
		panel.currentAdapter.addChannel((Channel)panel.optionAdapter.getItem(position));
		panel.currentAdapter.notifyDataSetChanged();
		panel.optionGrid.startReorder(position);
		
	}

}
