// Stand-in for the Google Mobile Ads SDK's NativeAd: a plain placeholder ad. a() destroys, b() body,
// c() call to action, d() headline, e() icon, f() media content.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    /** An ad image; a() is its drawable. */
    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable a() {
            return drawable;
        }
    }

    public void a() {
    }

    public String b() {
        return "A placeholder native ad";
    }

    public String c() {
        return "Open";
    }

    public String d() {
        return "Test Ad";
    }

    public Image e() {
        return new Image(new ColorDrawable(Color.BLUE));
    }

    public Drawable f() {
        return new ColorDrawable(Color.LTGRAY);
    }
}
