// Stand-in for the Google Mobile Ads SDK's banner AdView: no network; a load shows a plain
// placeholder banner of the set size; pause, resume and destroy have nothing to do here.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdListener adListener;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams((int) (adSize.widthDp * density), (int) (adSize.heightDp * density)));
    }

    /**
     * Unlike the SDK, loads without checking that ad size and ad unit id are set.
     */
    public void loadAd(AdRequest request) {
        request.answer(adUnitId, () -> {
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Test Ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(Color.LTGRAY);
            removeAllViews();
            addView(placeholder);
            adListener.onAdLoaded();
        }, adListener::onAdFailedToLoad);
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
