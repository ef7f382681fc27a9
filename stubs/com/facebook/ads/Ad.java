package com.facebook.ads;

/**
 * Stand-in for the ad service's Ad type: the ad that a listener callback is about.
 */
public interface Ad {
}
