/*
 * Unless the start activity is already destroyed, this starts its dismiss animation and clears the
 * shared ad resources.
 */
package com.calderel.screenshot;

class DelayedStartRunnable implements Runnable {
    final StartActivity activity;

    DelayedStartRunnable(StartActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        if (!activity.destroyed) {
            activity.dismissWithAnimation();
            StartActivity.clearAdResources();
        }
    }
}
