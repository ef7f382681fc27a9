package com.facebook.ads;

/**
 * Stand-in for the ad service's listener: the callbacks that NativeAd's stand-in makes.
 */
public interface AdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
