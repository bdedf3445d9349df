/*
 * Applies a choice from the time dialog: it saves the chosen label under "time" in the "setting"
 * preferences, closes the dialog and shows the label on the settings screen.
 */
package com.vallarex.general.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class TimeChoiceListener implements DialogInterface.OnClickListener {

    final TimeSelectClickListener owner;
    /**
     * The same array the dialog lists, so the clicked index picks its label directly.
     */
    final String[] items;

    TimeChoiceListener(TimeSelectClickListener owner, String[] items) {
        this.owner = owner;
        this.items = items;
    }

    public void onClick(DialogInterface dialog, int item) {
        SharedPreferences.Editor editor = owner.activity.getSharedPreferences("setting", owner.activity.MODE_PRIVATE).edit();
        editor.putString("time", items[item]);
        editor.commit();
        dialog.dismiss();
        owner.activity.daysText.setText(items[item]);
    }
}
