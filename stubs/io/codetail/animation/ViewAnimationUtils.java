package io.codetail.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Stand-in for the circular reveal back-port library, which no registry serves: hands on to the
 * platform's reveal (API 21 and later, this app's minimum). The layer type is left to the platform.
 */
public class ViewAnimationUtils {
    public static Animator createCircularReveal(View view, int centerX, int centerY,
                                                float startRadius, float endRadius, int layerType) {
        return android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
    }
}
