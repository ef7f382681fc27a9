package com.calderel.screenshot.view;

import android.animation.TypeEvaluator;

/**
 * The point on the straight line between two locations at the given fraction.
 */
public class MaskLocationEvaluator implements TypeEvaluator<MaskLocation> {
    @Override
    public MaskLocation evaluate(float fraction, MaskLocation start, MaskLocation end) {
        return new MaskLocation(start.x + fraction * (end.x - start.x), start.y + fraction * (end.y - start.y));
    }
}
