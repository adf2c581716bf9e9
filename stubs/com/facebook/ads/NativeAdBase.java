// Stand-in for the Facebook Audience Network SDK's NativeAdBase: no network; a load gives a plain
// placeholder ad (fixed texts), or fails for an empty placement id. Until loaded (and after
// destroy) it counts as invalidated.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

public abstract class NativeAdBase implements Ad {
    private final String placementId;
    private boolean loaded;

    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeLoadAdConfig buildLoadAdConfig() {
        return new NativeLoadAdConfig();
    }

    public void loadAd(NativeLoadAdConfig config) {
        AdError.answer(this, placementId, config.listener, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return !loaded;
    }

    public void destroy() {
        loaded = false;
    }

    /**
     * Does nothing; the SDK detaches the registered views here.
     */
    public void unregisterView() {
    }

    public String getAdvertiserName() {
        return "Test Advertiser";
    }

    public String getAdBodyText() {
        return "A placeholder native ad";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public boolean hasCallToAction() {
        return true;
    }

    /** Shows the placeholder's images in the registered media views. */
    void fill(MediaView... mediaViews) {
        for (MediaView mediaView : mediaViews) {
            mediaView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        }
    }

    /** The load configuration and its builder in one. */
    public static class NativeLoadAdConfig {
        private NativeAdListener listener;

        public NativeLoadAdConfig withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return this;
        }
    }

    /** Marks a view's role for the SDK; the stand-in has no use for it. */
    public enum NativeComponentTag {
        AD_ICON, AD_TITLE, AD_BODY, AD_CALL_TO_ACTION;

        public static void tagView(View view, NativeComponentTag tag) {
        }
    }
}
