/*
 * Sets up the screen metrics from the context at startup.
 */
package com.vallarex.general.startup;

import android.content.Context;

import com.vallarex.framework.util.ScreenUtil;

public class FrameworkInit {
    public static void init(Context context) {
        ScreenUtil.initMetrics(context);
    }
}
