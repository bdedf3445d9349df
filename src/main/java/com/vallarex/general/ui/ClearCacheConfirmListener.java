/*
 * Dialog-button handler behind the clear-cache confirmation; it reaches the settings screen
 * through the click listener that created it.
 */
package com.vallarex.general.ui;

import android.content.DialogInterface;

import com.vallarex.framework.util.StorageUtil;
import com.vallarex.general.Application;
import com.vallarex.general.database.OutlineDb;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Gives access to owner.activity, whose receiveText label is reset once the cache is cleared.
     */
    final ClearCacheClickListener owner;

    ClearCacheConfirmListener(ClearCacheClickListener owner) {
        this.owner = owner;
    }

    /**
     * Resets the table, deletes the download directory, and shows zero as the
     * size.
     */
    public void onClick(DialogInterface dialog, int which) {
        new OutlineDb(owner.activity).resetTable();
        StorageUtil.deleteDir(StorageUtil.getDownloadDir(Application.getInstance()));
        owner.activity.receiveText.setText("0M");
    }
}
