/*
 * Sends the adapter's handler a message with what 5 and the row position when a poster is tapped,
 * if a handler exists.
 */
package com.vallarex.general.list;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.vallarex.app.jianfei.R;

import java.util.Date;

class PosterClickListener implements View.OnClickListener {
    final TVListAdapter adapter;
    final int position;
    PosterClickListener(TVListAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.handler!=null){
            long myTime = (new Date()).getTime();
            long diff = myTime - adapter.lastClickTime;
            adapter.lastClickTime = (new Date()).getTime();
            // Taps under 200 ms after the last one show a toast instead; the time updates either
            // way, so for taps at 1000 and 1150 ms the second is rejected.
            if(diff>200){
                Message msg = new Message();
                msg.what = 5;
                msg.obj = position;
                adapter.handler.sendMessage(msg);
            } else {
                Toast.makeText(adapter.context, R.string.click_error, Toast.LENGTH_LONG).show();
            }
        }
    }


}
