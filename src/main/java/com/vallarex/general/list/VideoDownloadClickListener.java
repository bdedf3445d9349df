/*
 * Starts an offline download for a VideoListAdapter row. It marks the item as downloading, saves
 * it to OutlineDb, starts DownloaderUserService with the item and sends a RECEIVEMESSAGEADD
 * broadcast carrying it. It then redraws the list and reports the event.
 */
package com.vallarex.general.list;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.Logger;
import com.vallarex.framework.download.DownloaderUserService;
import com.vallarex.general.Application;
import com.vallarex.general.database.OutlineDb;
import com.vallarex.general.util.LogReporter;

import java.util.Date;

class VideoDownloadClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    final int position;
    VideoDownloadClickListener(VideoListAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        try{
            // Acts only when the activity has a player in play mode 1 and the item's down value is
            // below 2, so rows the adapter draws as complete (2 or 4) do nothing.
            if(adapter.activity.getPlayer()!=null&&adapter.activity.getPlayer().getPlayHelper().getPlayFragment().getPlayMode()==1&&adapter.items.get(position).getDown()<2){
                long myTime = (new Date()).getTime();
                long diff = myTime - adapter.lastDownloadClickTime;
                adapter.lastDownloadClickTime = (new Date()).getTime();
                // Uses lastDownloadClickTime, separate from the poster tap time, so a poster tap
                // does not block a download tap within 200 ms.
                if(diff>200){
                    // Down value 1 makes VideoListAdapter show the animated loading icon after
                    // notifyDataSetChanged below.
                    adapter.items.get(position).setDown(1);
                    adapter.items.get(position).setIsuser(1);
                    adapter.items.get(position).setChannelId(adapter.channelId);
                    OutlineDb db = new OutlineDb(adapter.context);
                    db.save(adapter.items.get(position));
                    Intent serviceintent = new Intent(Application.getContext(),
                            DownloaderUserService.class);
                    serviceintent.putExtra("downloadbaan",
                            adapter.items.get(position));
                    Application.getContext().startService(serviceintent);

                    Intent downloadIntent = new Intent("RECEIVEMESSAGEADD");
                    downloadIntent.putExtra("item", adapter.items.get(position));
                    adapter.context.sendBroadcast(downloadIntent);
                    adapter.notifyDataSetChanged();
                    LogReporter.reportEvent(101,"101.10102", adapter.channelId,adapter.items.get(position).getItemId().intValue(),0);
                }else{
                    Toast.makeText(adapter.context, R.string.click_error, Toast.LENGTH_LONG).show();
                }
            }
        }catch(Exception e){
            // Any exception, including a null anywhere in the player lookup chain, is logged and
            // the tap is dropped.
            Logger.error("offline on cliek listener is errors :" + e.getLocalizedMessage());
        }
    }
}
