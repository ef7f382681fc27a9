/*
 * Handles native ad results for the start screen. A load or an error both hide the loading
 * spinner, and a load also calls showLoadedAd. Each acts only for the current static
 * StartActivity.nativeAd and while the activity is not destroyed.
 */
package com.calderel.screenshot;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class StartAdListener implements AdListener {
    final StartActivity activity;

    StartAdListener(StartActivity act) {
        this.activity = act;
    }

    public void onAdLoaded(Ad ad) {
        if ((!activity.destroyed) && (StartActivity.nativeAd != null) && (StartActivity.nativeAd == ad)) {
            if (activity.loadingProgress != null) activity.loadingProgress.setVisibility(View.GONE);
            activity.showLoadedAd();
        }
    }

    public void onAdClicked(Ad ad) {
    }

    public void onError(Ad ad, AdError error) {
        if ((!activity.destroyed) && (StartActivity.nativeAd != null) && (StartActivity.nativeAd == ad)) {
            if (activity.loadingProgress != null) activity.loadingProgress.setVisibility(View.GONE);
        }
    }

    public void onLoggingImpression(Ad ad) {
    }
}
