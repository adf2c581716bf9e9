// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback: e() shown, b() dismissed.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void b() {
    }

    public void e() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
