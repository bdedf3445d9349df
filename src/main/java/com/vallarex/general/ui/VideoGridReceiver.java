/*
 * Broadcast receiver that marks videos in VideoGridFragment's adapter from download broadcasts.
 * Both actions apply only to items whose channel id equals the fragment's pageIndex. The matching
 * entry, found by item id, gets down value 2 for "RECEIVEMESSAGECOM", with a toast naming the
 * title. It gets down value 1 for "RECEIVEMESSAGEPLAYADD". Exceptions, for example when no adapter
 * exists yet, are reported through LogReporter.
 */
package com.vallarex.general.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.util.LogReporter;

import java.util.List;

class VideoGridReceiver extends BroadcastReceiver {

    final VideoGridFragment fragment;

    VideoGridReceiver(VideoGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (action.equals("RECEIVEMESSAGECOM")) {
                TVListContent item = (TVListContent) intent
                        .getSerializableExtra("item");
                // Items for other channels are ignored, so each grid page reacts only to its own
                // channel's downloads.
                if (item != null
                        && item.getChannelId().equals(
                                fragment.pageIndex.intValue())) {
                    List<TVListContent> items = (List) fragment.videoAdapter
                            .getItems();
                    boolean findFlag = false;
                    // Linear search by item id; only the first matching entry is changed.
                    for (int index = 0; index < items.size(); index++) {
                        if (items.get(index).getItemId()
                                .equals(item.getItemId())) {
                            items.get(index).setDown(2);
                            findFlag = true;
                            break;
                        }
                    }
                    // The adapter is set again and notified only when an entry changed, so an
                    // unknown item causes no redraw and no toast.
                    if (findFlag) {
                        fragment.gridView.setAdapter(fragment.videoAdapter);
                        fragment.videoAdapter.notifyDataSetChanged();
                        Toast.makeText(fragment.getActivity(), "'"
                                + item.getTitle() + "'下载完成", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
            // An intent carries one action, so at most one of the two branches runs even though
            // this check is separate.
            if (action.equals("RECEIVEMESSAGEPLAYADD")) {
                TVListContent item = (TVListContent) intent
                        .getSerializableExtra("item");
                // A null item or an item from another channel ends the handling here.
                if (item == null
                        || !item.getChannelId().equals(
                                fragment.pageIndex.intValue())) {
                    return;
                }
                List<TVListContent> items = (List) fragment.videoAdapter
                        .getItems();
                boolean findFlag = false;
                for (int index = 0; index < items.size(); index++) {
                    if (items.get(index).getItemId()
                            .equals(item.getItemId())) {
                        // Sets 1 here where the completion branch sets 2. VideoListLoadTask resets
                        // appended items to 0.
                        items.get(index).setDown(1);
                        findFlag = true;
                        break;
                    }
                }
                if (findFlag) {
                    fragment.gridView.setAdapter(fragment.videoAdapter);
                    fragment.videoAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            LogReporter.reportMessage("FragmentGrid|BroadcastReceiver|"
                    + e.getLocalizedMessage());
        }
    }
}
