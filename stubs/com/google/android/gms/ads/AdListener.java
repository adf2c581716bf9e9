// Stand-in for the Google Mobile Ads SDK's AdListener (banner and native loads): loaded, closed
// and failed to load.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
