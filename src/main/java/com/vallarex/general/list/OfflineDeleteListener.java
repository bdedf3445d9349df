/*
 * Handles the row's delete button by showing a confirmation dialog. Its positive button runs the
 * offline delete confirmation with this listener, which carries the adapter and position; the
 * negative button only closes the dialog. Exceptions while building or showing the dialog are
 * printed and swallowed.
 */
package com.vallarex.general.list;

import android.app.AlertDialog;
import android.view.View;

class OfflineDeleteListener implements View.OnClickListener {
    final OfflineListAdapter adapter;

    final int position;

    OfflineDeleteListener(OfflineListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v)
    {
        try{

            new AlertDialog.Builder(adapter.context).setTitle("确定删除：").setMessage("确定删除该视频？")
                    .setPositiveButton("确定", new OfflineDeleteConfirmListener(this)).setNegativeButton("取消", null)
                    .show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
