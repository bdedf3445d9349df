package com.vallarex.start;

import android.app.Activity;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's activity answers getCurrentFocus() only with what a test told it; on a device it
 * is the focused view of the activity's window. This shadow (robolectric.properties) answers as a
 * device does.
 */
@Implements(Activity.class)
public class WindowFocusShadow extends ShadowActivity {

    @Implementation
    protected View getCurrentFocus() {
        // Reads the window's focus on every call, so a focus change made by a view shows at once
        // with no test setup.
        return realActivity.getWindow().getCurrentFocus();
    }
}
