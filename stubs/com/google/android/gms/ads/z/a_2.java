// Stand-in for the Google Mobile Ads SDK's obfuscated app-open ad z.a_2 (load callback a_3):
// no network; a() loads a placeholder ad, or fails for an empty ad unit id; b() shows it, which
// here only logs.
package com.google.android.gms.ads.z;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;

public class a_2 {

    public abstract static class a_3 extends AdLoadCallback<a_2> {
    }

    public static void a(Context context, String adUnitId, AdRequest request, int orientation, a_3 loadCallback) {
        request.answer(adUnitId, () -> loadCallback.onAdLoaded(new a_2()), loadCallback::onAdFailedToLoad);
    }

    public void b(Activity activity) {
        Log.d("AppOpenAd", "App open ad shown over " + activity.getClass().getSimpleName());
    }
}
