/*
 * Keeps the splash logo spinning. When a spin ends it posts a ReplayAnimationRunnable on the
 * activity's splashHandler 1200 ms later, which starts the same animation again. Once hideSplash
 * sets splashHandler to null, the next end stops the cycle.
 */
package com.torratec.utv;

import android.view.View;

class SpinAnimationListener implements android.view.animation.Animation.AnimationListener {
    final RemoteActivity activity;
    final View view;
    final android.view.animation.Animation spinAnimation;

    SpinAnimationListener(RemoteActivity activity, View logo, android.view.animation.Animation spinAnimation) {
        this.activity = activity;
        this.view = logo;
        this.spinAnimation = spinAnimation;
    }

    @Override
    public void onAnimationStart(android.view.animation.Animation arg0) {

    }

    @Override
    public void onAnimationRepeat(android.view.animation.Animation arg0) {

    }

    @Override
    public void onAnimationEnd(android.view.animation.Animation arg0) {
        if (activity.splashHandler == null) {
            return;
        }
        activity.splashHandler.postDelayed(new ReplayAnimationRunnable(this), 1200);
    }
}
