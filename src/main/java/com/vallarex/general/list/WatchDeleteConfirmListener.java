/*
 * Deletes a row from the watched or saved list once the user confirms. In saved mode it removes
 * the offline database row plus both the download folder and the play cache folder for the item.
 * Otherwise it only removes the row from the watched-history database. Either way, the item then
 * leaves the adapter list and the list refreshes.
 */
package com.vallarex.general.list;

import android.content.DialogInterface;

import com.vallarex.framework.util.StorageUtil;
import com.vallarex.general.Application;
import com.vallarex.general.database.OutlineDb;
import com.vallarex.general.database.WatchedDb;

class WatchDeleteConfirmListener implements DialogInterface.OnClickListener {
    final WatchDeleteListener listener;

    WatchDeleteConfirmListener(WatchDeleteListener listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (listener.adapter.savedMode){
            new OutlineDb(listener.adapter.context).deleteByCode(listener.adapter.items.get(listener.position).getItemId()+"");
            StorageUtil.deleteDir(StorageUtil.getDownloadDir(Application.getInstance())+listener.adapter.items.get(listener.position).getItemId());
            StorageUtil.deleteDir(StorageUtil.getPlayVideoCacheDir(Application.getInstance()) + listener.adapter.items.get(listener.position).getItemId());
        }else{
            new WatchedDb(listener.adapter.context).deleteByCode(listener.adapter.items.get(listener.position).getItemId()+"");
        }

        listener.adapter.items.remove(listener.position);
        listener.adapter.notifyDataSetChanged();
    }
}
