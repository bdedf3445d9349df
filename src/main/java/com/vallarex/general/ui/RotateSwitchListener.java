/*
 * Toggles the rotation setting on the settings screen, swapping the switch background to match and
 * saving the new value.
 */
package com.vallarex.general.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.vallarex.app.jianfei.R;

class RotateSwitchListener implements View.OnClickListener {

    final SetActivity activity;

    RotateSwitchListener(SetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!activity.rotateOn) {
            activity.rotateSwitch.setBackgroundResource(R.drawable.bg_sb_on);
            activity.rotateOn = true;
        } else {
            activity.rotateSwitch.setBackgroundResource(R.drawable.bg_sb_off);
            activity.rotateOn = false;
        }
        // Saved under "isxuanzhuan" in the private "setting" preferences; commit() writes
        // synchronously, so the value is stored before the click returns.
        SharedPreferences.Editor editor = activity.getSharedPreferences("setting", activity.MODE_PRIVATE).edit();
        editor.putBoolean("isxuanzhuan", activity.rotateOn);
        editor.commit();
    }
}
