/*
 * Starts the listener's spin animation on its view again; SpinAnimationListener posts it after
 * each spin ends.
 */
package com.torratec.utv;

class ReplayAnimationRunnable implements Runnable {
    final SpinAnimationListener listener;

    ReplayAnimationRunnable(SpinAnimationListener spinAnimationListener) {
        this.listener = spinAnimationListener;
    }

    @Override
    public void run() {
        this.listener.view.startAnimation(this.listener.spinAnimation);
    }
}
