package com.calderel.screenshot;

/**
 * The rate dialog's "sure" button does what a tap on the star does.
 */
class RateSureListener extends RateStarListener {
    RateSureListener(ShotShowActivity act) {
        super(act);
    }
}
