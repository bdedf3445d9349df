/*
 * Opens the play screen for a watched or saved row. It passes the whole item list, the tapped
 * index and a mode string, "saved" or "watched", chosen from the adapter's savedMode. A tap 200 ms
 * or less after the previous tap on any row of the same adapter only shows an error toast.
 */
package com.vallarex.general.list;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.vallarex.app.jianfei.R;
import com.vallarex.general.ui.PlayActivity;

import java.util.Date;

class WatchPlayListener implements View.OnClickListener {
    final WatchListAdapter adapter;

    final int position;

    WatchPlayListener(WatchListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
            // Interval since the previous tap; taps within 200 ms count as a double tap and only
            // toast.
            long diff = new Date().getTime() - adapter.lastClickTime;
        // Updated before the check, so rejected taps also restart the 200 ms window.
        adapter.lastClickTime = new Date().getTime();
            if (diff > 200L) {
                Intent intent = new Intent(adapter.context, PlayActivity.class);
                if (adapter.savedMode){
                    intent.putExtra("watched", "saved");
                }else{
                    intent.putExtra("watched", "watched");
                }
                intent.putExtra("position", position);
                intent.putExtra("playItems", adapter.items);
                adapter.context.startActivity(intent);
            } else {
                Toast.makeText(adapter.context, R.string.click_error, Toast.LENGTH_LONG).show();
            }
        }

}
