// Stand-in for the Google Mobile Ads SDK's NativeAd: a plain placeholder ad with a headline, body,
// call to action, icon and media content; destroy() has nothing to release.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    /** An ad image, shown through its drawable. */
    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public void destroy() {
    }

    /**
     * These getters return fixed values; the SDK's give the loaded ad's assets.
     */
    public String getBody() {
        return "A placeholder native ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getHeadline() {
        return "Test Ad";
    }

    public Image getIcon() {
        return new Image(new ColorDrawable(Color.BLUE));
    }

    public MediaContent getMediaContent() {
        return () -> new ColorDrawable(Color.LTGRAY);
    }
}
