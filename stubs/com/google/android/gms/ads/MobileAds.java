// Stand-in for the Google Mobile Ads SDK's MobileAds: no network; initialising only logs and
// reports that no mediation adapters are there.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.Map;

public class MobileAds {

    public interface OnInitializationCompleteListener {
        void onInitializationComplete(Map<String, String> adapterStatus);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.d("MobileAds", "Initialized (stand-in)");
        // Calls back synchronously, unlike the SDK.
        listener.onInitializationComplete(Collections.emptyMap());
    }
}
