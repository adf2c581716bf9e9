// Stand-in for the Google Mobile Ads SDK's AdListener (banner and native loads): s() loaded,
// m() closed, onAdFailedToLoad failed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void s() {
    }

    public void m() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
