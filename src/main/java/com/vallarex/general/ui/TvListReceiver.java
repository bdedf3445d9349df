/*
 * Broadcast receiver that keeps TvListFragment's adapter in step with download events.
 * "RECEIVEMESSAGEADD" puts the sent item at the top of the list. "RECEIVEMESSAGECOM" finds the
 * entry with the same item id and sets its down value to 2. Any exception, such as a missing item
 * or adapter, is reported through LogReporter and does not leave onReceive.
 */
package com.vallarex.general.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.util.LogReporter;

import java.util.List;

class TvListReceiver extends BroadcastReceiver {

    final TvListFragment fragment;

    TvListReceiver(TvListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (action.equals("RECEIVEMESSAGEADD")) {
                TVListContent item = (TVListContent) intent
                        .getSerializableExtra("item");
                fragment.adapter.items.add(0, item);

                // The adapter is set again and notified so the list redraws with the new first
                // row.
                fragment.listView.setAdapter(fragment.adapter);
                fragment.adapter.notifyDataSetChanged();
            } else if (action.equals("RECEIVEMESSAGECOM")) {
                List<TVListContent> items = fragment.adapter
                        .items;
                TVListContent item = (TVListContent) intent
                        .getSerializableExtra("item");
                boolean findFlag = false;
                // Linear search by item id. Only the first match is changed, and the list is
                // redrawn only when a match was found.
                for (int index = 0; index < items.size(); index++) {
                    if (items.get(index).getItemId().equals(item.getItemId())) {
                        items.get(index).setDown(2);
                        findFlag = true;
                        break;
                    }
                }
                if (findFlag) {
                    fragment.listView.setAdapter(fragment.adapter);
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            LogReporter.reportMessage("FragmentOutLine|BroadcastReceiver|"
                    + e.getLocalizedMessage());
        }
    }
}
