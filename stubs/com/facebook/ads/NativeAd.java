/*
 * The stub stores a listener, and loadAd posts a single answer to it that sets the loaded flag all
 * getters depend on.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the ad service's native ad. Nothing is fetched: a load answers on the main thread
 * with placeholder content, or with an error while failLoads is set (only a test sets it). Until a
 * load has answered, the ad has no content.
 */
public class NativeAd implements Ad {
    public enum MediaCacheFlag {
        ALL
    }

    /** A placeholder ad image: only its size is known. */
    public static class Image {
        private final int width;
        private final int height;

        Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static boolean failLoads = false;

    private AdListener listener;
    private boolean loaded = false;

    /**
     * The context and placement id are ignored here, unlike the real ad, which requests an ad for
     * that placement.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setMediaViewAutoplay(boolean autoplay) {
    }

    public void loadAd(MediaCacheFlag flag) {
        // Captured at call time, so changing failLoads before the posted answer runs does not
        // change it.
        final boolean fail = failLoads;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (fail) {
                    listener.onError(NativeAd.this, new AdError());
                } else {
                    loaded = true;
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        listener = null;
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(NativeAd.this);
            }
        });
    }

    public void unregisterView() {
    }

    public String getAdTitle() {
        return loaded ? "Placeholder ad" : null;
    }

    public String getAdBody() {
        return loaded ? "Placeholder ad text" : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Open" : null;
    }

    public String getAdSocialContext() {
        return loaded ? "example.invalid" : null;
    }

    public Image getAdIcon() {
        return loaded ? new Image(64, 64) : null;
    }

    public Image getAdCoverImage() {
        return loaded ? new Image(1200, 628) : null;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageDrawable(new android.graphics.drawable.ColorDrawable(Color.LTGRAY));
    }
}
