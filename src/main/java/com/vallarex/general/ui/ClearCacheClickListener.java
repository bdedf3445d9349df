/*
 * Settings click handler that asks for confirmation before clearing the cache. Only the positive
 * button acts, through ClearCacheConfirmListener; the negative button has no listener and just
 * closes the dialog.
 */
package com.vallarex.general.ui;

import android.app.AlertDialog;
import android.view.View;

class ClearCacheClickListener implements View.OnClickListener {

    final SetActivity activity;

    ClearCacheClickListener(SetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        new AlertDialog.Builder(activity)
                .setTitle("清空缓存：")
                .setMessage("确定清空缓存？")
                .setPositiveButton("确定", new ClearCacheConfirmListener(this))
                .setNegativeButton("取消", null).show();
    }
}
