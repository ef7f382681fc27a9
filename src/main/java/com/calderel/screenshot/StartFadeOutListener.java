/*
 * Runs after the start screen's fade-out ends, unless the activity is destroyed. It hides the root
 * layout, clears the shared ad resources when startReason is 2, and finishes the activity.
 */
package com.calderel.screenshot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class StartFadeOutListener extends AnimatorListenerAdapter {
    final StartActivity activity;

    StartFadeOutListener(StartActivity act) {
        this.activity = act;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!activity.destroyed) {
            activity.rootLayout.setVisibility(View.INVISIBLE);

            if (activity.startReason == 2) {
                StartActivity.clearAdResources();
            }

            activity.finish();
        }
    }
}
