package com.vallarex.general.ui;

import android.content.DialogInterface;

import com.vallarex.framework.util.StorageUtil;
import com.vallarex.general.Application;
import com.vallarex.general.database.OutlineDb;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {

    final ClearCacheClickListener owner;

    ClearCacheConfirmListener(ClearCacheClickListener owner) {
        this.owner = owner;
    }

    /**
     * Resets the table, deletes the cache files and then the directory, and shows zero as the
     * size.
     */
    public void onClick(DialogInterface dialog, int which) {
        new OutlineDb(owner.activity).resetTable();
        StorageUtil.deleteFiles(StorageUtil.getCacheDirectory(Application.getInstance()));
        StorageUtil.deleteDirectory(StorageUtil.getCacheDirectory(Application.getInstance()));
        owner.activity.cacheSizeText.setText("0M");
    }
}
