/*
 * Drives the splash screen through its animation. When the animation starts, it reports the
 * startup; when it ends, it opens MainHome and finishes the start screen, so back does not return
 * to it.
 */
package com.vallarex.general.ui;

import android.content.Intent;
import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {

    final StartActivity activity;

    SplashAnimationListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Intent intent = new Intent(activity, MainHome.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.reportStartup();
    }
}
