// Stand-in for the Google Mobile Ads SDK's AppOpenAd (load callback AppOpenAdLoadCallback): no
// network; load() gives a placeholder ad, or fails for an empty ad unit id; show() shows it, which
// here only logs.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;

public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }

    /**
     * The orientation is ignored here; the SDK uses it for the ad's layout.
     */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback loadCallback) {
        request.answer(adUnitId, () -> loadCallback.onAdLoaded(new AppOpenAd()), loadCallback::onAdFailedToLoad);
    }

    public void show(Activity activity) {
        Log.d("AppOpenAd", "App open ad shown over " + activity.getClass().getSimpleName());
    }
}
