/*
 * Handles a tap in the current grid. A deletable channel (isdel 0) is added to the option adapter,
 * and the position is passed to currentGrid.startReorder.
 */
package com.vallarex.general.channel;

import android.view.View;
import android.widget.AdapterView;

import com.vallarex.general.bean.Channel;

class CurrentItemClickListener implements AdapterView.OnItemClickListener{
	final ChannelPanel panel;

	CurrentItemClickListener(ChannelPanel panel)
	{
		this.panel = panel;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
		// Positions that the grid reports as reordered are ignored.
		if(!panel.currentGrid.isReorderedPosition(position)) {
			Channel c = (Channel) panel.currentAdapter.getItem(position);
			if (c.getIsdel() == 0) {
				panel.changed = true;
				// This listener only adds the channel to the option list and does not remove it
				// from the current list itself.
				panel.optionAdapter.addChannel(c);
				panel.optionAdapter.notifyDataSetChanged();
				panel.currentGrid.startReorder(position);
			}
		}
	}
}
