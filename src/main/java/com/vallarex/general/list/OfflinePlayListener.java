/*
 * Handles a tap on an offline row's cover. Items still downloading (down below 2) only get a
 * toast. Finished items open the play screen with the whole list and the tapped index, unless the
 * previous tap on any row of the same adapter came 200 ms or less earlier.
 */
package com.vallarex.general.list;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.vallarex.app.jianfei.R;
import com.vallarex.general.ui.PlayActivity;

import java.util.Date;

class OfflinePlayListener implements View.OnClickListener {
    final OfflineListAdapter adapter;

    final int position;

    OfflinePlayListener(OfflineListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        if ( adapter.items.get(position).getDown()<2){
            Toast.makeText(adapter.context, "正在缓存，请稍后播放", Toast.LENGTH_SHORT).show();
        }else{



            // Taps within 200 ms count as a double tap and are rejected.
            long diff = new Date().getTime() - adapter.lastClickTime;
            // The timestamp is updated even for rejected taps, so tapping repeatedly every 150 ms
            // keeps being rejected until there is a pause longer than 200 ms.
            adapter.lastClickTime = new Date().getTime();
            if (diff > 200L) {
                Intent intent = new Intent(adapter.context, PlayActivity.class);
                    intent.putExtra("watched", "offline");
                intent.putExtra("position", position);
                intent.putExtra("playItems", adapter.items);
                adapter.context.startActivity(intent);
            } else {
                Toast.makeText(adapter.context, R.string.click_error, Toast.LENGTH_LONG).show();
            }
        }
    }
}
