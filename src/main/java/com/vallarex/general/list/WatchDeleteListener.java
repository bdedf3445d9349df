/*
 * Handles the delete button on the watched or saved list by showing a confirmation dialog. Its
 * positive button runs the watch delete confirmation with this listener's adapter and position,
 * and cancel only closes the dialog. Errors while showing the dialog are printed and swallowed.
 */
package com.vallarex.general.list;

import android.app.AlertDialog;
import android.view.View;

class WatchDeleteListener implements View.OnClickListener {
    final WatchListAdapter adapter;
    final int position;

    WatchDeleteListener(WatchListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v)
    {
        try{

            new AlertDialog.Builder(adapter.context).setTitle("确定删除：").setMessage("确定删除该视频？")
                    .setPositiveButton("确定", new WatchDeleteConfirmListener(this)).setNegativeButton("取消", null)
                    .show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
