/*
 * Deletes one offline video once the user confirms. It removes the item's database row by item id,
 * adds the size of the item's folder to a running deleted-bytes total, deletes the folder, then
 * drops the row from the adapter list and refreshes it. The total is kept in the "setting"
 * preferences under "deletesize". The adapter and row index come through the delete listener that
 * built this object, so the index is the one bound when the row was last drawn.
 */
package com.vallarex.general.list;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.vallarex.framework.util.Logger;
import com.vallarex.framework.util.StorageUtil;
import com.vallarex.general.Application;
import com.vallarex.general.database.OutlineDb;

class OfflineDeleteConfirmListener implements DialogInterface.OnClickListener {
    final OfflineDeleteListener listener;

    OfflineDeleteConfirmListener(OfflineDeleteListener listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {

        new OutlineDb(listener.adapter.context).deleteByCode(listener.adapter.items.get(listener.position).getItemId()+"");
        SharedPreferences sharedPreferences  = listener.adapter.context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        try{
            // The total is reloaded from preferences first; if the size lookup throws, it is
            // written back unchanged.
            listener.adapter.deletedSize = sharedPreferences.getInt("deletesize", 0);
            // The folder is measured here, before it is deleted below, because afterwards there
            // would be nothing left to measure.
            int size = (int)StorageUtil.getDirSize(StorageUtil.getDownloadDir(Application.getInstance())+"/"+listener.adapter.items.get(listener.position).getItemId());
            listener.adapter.deletedSize +=  size;
        }catch (Exception e){
            Logger.error(" delete size is errors:"+e.getLocalizedMessage());
        }

        sharedPreferences.edit().putInt("deletesize", listener.adapter.deletedSize).commit();
        StorageUtil.deleteDir(StorageUtil.getDownloadDir(Application.getInstance()) + listener.adapter.items.get(listener.position).getItemId());
        listener.adapter.items.remove(listener.position);
        listener.adapter.notifyDataSetChanged();
    }
}
