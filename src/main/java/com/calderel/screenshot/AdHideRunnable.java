package com.calderel.screenshot;

import android.view.View;

class AdHideRunnable implements Runnable {
    final BrowseActivity activity;

    AdHideRunnable(BrowseActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        // Acts only while no ad has loaded, since BrowseAdListener sets nativeAdShown on load. It
        // drops the pending native ad and shows adView instead.
        if (!activity.nativeAdShown) {
            if (activity.nativeAd != null) {
                activity.nativeAd.destroy();
                activity.nativeAd = null;
            }
            if (activity.adContainer != null) activity.adContainer.setVisibility(View.GONE);
            if (activity.adView != null) activity.adView.setVisibility(View.VISIBLE);
        }
    }
}
