/*
 * Toggles the offline setting on the settings screen, swapping the switch background to match and
 * saving the new value.
 */
package com.vallarex.general.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.vallarex.app.jianfei.R;

class OfflineSwitchListener implements View.OnClickListener {

    final SetActivity activity;

    OfflineSwitchListener(SetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!activity.offlineOn) {
            activity.offlineSwitch.setBackgroundResource(R.drawable.bg_sb_on);
            activity.offlineOn = true;
        } else {
            activity.offlineSwitch.setBackgroundResource(R.drawable.bg_sb_off);
            activity.offlineOn = false;
        }
        // Saved under "islixian" in the private "setting" preferences; commit() writes
        // synchronously, so the value is stored before the click returns.
        SharedPreferences.Editor editor = activity.getSharedPreferences("setting", activity.MODE_PRIVATE).edit();
        editor.putBoolean("islixian", activity.offlineOn);
        editor.commit();
    }
}
