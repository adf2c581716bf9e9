// Stand-in for the Google Mobile Ads SDK's AdRequest (+Builder, build() builds). The request is also
// the stand-in's "server": it answers every load on the main looper, with no network.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Consumer;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /**
     * Posts the answer to a load: a placeholder ad for any ad unit id, an invalid-request error
     * (as the real service answers) for an empty one.
     */
    public void answer(String adUnitId, Runnable onLoaded, Consumer<LoadAdError> onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                onFailed.accept(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: empty ad unit id"));
            } else {
                onLoaded.run();
            }
        });
    }
}
