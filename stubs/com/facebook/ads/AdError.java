package com.facebook.ads;

/**
 * Stand-in for the ad service's error: that a load failed.
 */
public class AdError {
}
