/*
 * Opens a single-choice dialog of time periods on the settings screen, with the saved period
 * preselected; picking an item is handled by TimeChoiceListener.
 */
package com.vallarex.general.ui;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

class TimeSelectClickListener implements View.OnClickListener {

    final SetActivity activity;

    TimeSelectClickListener(SetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        final String[] items = {"1天", "3天", "1周", "2周"};
        SharedPreferences sharedPreferences = activity.getSharedPreferences("setting", activity.MODE_PRIVATE); //私有数据
        String name = sharedPreferences.getString("time", "3天");
        // Maps the saved label to its index in items; for example, "1周" gives 2. A missing value
        // defaults to "3天", and an unknown label also falls back to index 1.
        int defaultSelection = 1;
        if (name.equals("1天")) {
            defaultSelection = 0;
        } else if (name.equals("3天")) {
            defaultSelection = 1;
        } else if (name.equals("1周")) {
            defaultSelection = 2;
        } else if (name.equals("2周")) {
            defaultSelection = 3;
        }

        new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(items, defaultSelection, new TimeChoiceListener(this, items))
                .show();
    }
}
