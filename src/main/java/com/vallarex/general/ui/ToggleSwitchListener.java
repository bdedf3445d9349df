/*
 * Flips the thirdOn flag on the settings screen and swaps its switch background; unlike the other
 * switches, this one saves nothing to preferences.
 */
package com.vallarex.general.ui;

import android.view.View;

import com.vallarex.app.jianfei.R;

class ToggleSwitchListener implements View.OnClickListener {

    final SetActivity activity;

    ToggleSwitchListener(SetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!activity.thirdOn) {
            activity.thirdSwitch.setBackgroundResource(R.drawable.bg_sb_on);
            activity.thirdOn = true;
        } else {
            activity.thirdSwitch.setBackgroundResource(R.drawable.bg_sb_off);
            activity.thirdOn = false;
        }
    }
}
