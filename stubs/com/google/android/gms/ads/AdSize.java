// Stand-in for the Google Mobile Ads SDK's AdSize: getCurrentOrientationAnchoredAdaptiveBannerAdSize
// is the anchored adaptive banner size for a width in dp; the stand-in gives it the standard banner
// height.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int widthDp;
    /**
     * The SDK's height varies with width.
     */
    final int heightDp = 50;

    private AdSize(int widthDp) {
        this.widthDp = widthDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp);
    }
}
