/*
 * Shows the browse screen's native ad once it loads, swapping the fallback adView for the ad
 * container and binding the ad to adUnitView. On error the container hides and adView shows. Both
 * callbacks compare against activity.nativeAd, so results from a replaced ad do nothing.
 */
package com.calderel.screenshot;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class BrowseAdListener implements AdListener {
    final BrowseActivity activity;

    BrowseAdListener(BrowseActivity act) {
        this.activity = act;
    }

    public void onAdLoaded(Ad ad) {
        if ((activity.nativeAd != null) && (activity.nativeAd == ad)) {
            try {

                if (activity.adView != null) activity.adView.setVisibility(View.GONE);
                activity.adContainer.setVisibility(View.VISIBLE);

                activity.nativeAd.unregisterView();
                BrowseActivity.bindNativeAd(activity.nativeAd, activity.adUnitView, activity);

                // The flag is set only after binding succeeds, so AdHideRunnable still falls back
                // to adView if binding throws.
                activity.nativeAdShown = true;
            } catch (Exception e) {}
        }
    }

    public void onAdClicked(Ad ad) {
    }

    public void onError(Ad ad, AdError error) {
        if ((activity.nativeAd != null) && (activity.nativeAd == ad)) {
            activity.adContainer.setVisibility(View.GONE);
            if (activity.adView != null) activity.adView.setVisibility(View.VISIBLE);
        }
    }

    public void onLoggingImpression(Ad ad) {
    }
}
