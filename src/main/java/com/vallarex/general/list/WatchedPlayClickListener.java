/*
 * Opens PlayActivity for a tapped WatchedAdapter row, passing the whole item list, the position
 * and the current search keyword and page, and reports the tap first.
 */
package com.vallarex.general.list;

import android.content.Intent;
import android.view.View;

import com.vallarex.framework.util.TextStreams;
import com.vallarex.general.ui.PlayActivity;
import com.vallarex.general.ui.SearchDetailActivity;
import com.vallarex.general.util.LogReporter;

class WatchedPlayClickListener implements View.OnClickListener {
    final WatchedAdapter adapter;
    final int position;
    WatchedPlayClickListener(WatchedAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context,PlayActivity.class);
        intent.putExtra("watched","search");
        // Keyword, page and aaid are read from static state on SearchDetailActivity, so they
        // reflect its latest search.
        intent.putExtra("key", SearchDetailActivity.getKeyword());
        intent.putExtra("page", SearchDetailActivity.getPage());
        intent.putExtra("position", position);
        intent.putExtra("playItems", adapter.items);
        // The note reads k=<encoded keyword>&aaid=…&pg=…&pos=…, with pos 1-based: position 0 is
        // reported as pos=1.
        StringBuffer note = new StringBuffer("k="+ TextStreams.encode(SearchDetailActivity.getKeyword()));
        note.append("&aaid="+SearchDetailActivity.getAaid());
        note.append("&pg="+SearchDetailActivity.getPage());
        note.append("&pos="+(position+1));
        LogReporter.reportEventWithText(103,"103.10301",0,adapter.items.get(position).getItemId().intValue(),note.toString());
        adapter.context.startActivity(intent);
    }
}
