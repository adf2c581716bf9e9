package app.common.core.callbacks;

import app.callbacks.ItemActionListener;
import app.callbacks.ListenerHelper;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * A screen's interstitial listener: it only needs to know when the ad is gone (closed, or never
 * shown), which AdManager reports as onAdClosed; every other event goes to ListenerHelper.
 */
public abstract class AdListener implements ItemActionListener {

    /**
     * Subclasses implement only this; it runs from onAdClosed with the same type, so overriding
     * onAdClosed instead would stop it being called.
     */
    public abstract void onAdDismissed(int type);

    @Override
    public void onAdClosed(int type) {
        onAdDismissed(type);
    }

    @Override
    public void onAdShown(int type) {
        // Every event but the close is passed on with this listener, so subclasses need no empty
        // overrides.
        ListenerHelper.dispatchShown(this, type);
    }

    @Override
    public void onAdFailedToLoad(int type, int errorCode) {
        ListenerHelper.dispatchFailedToLoad(this, type, errorCode);
    }

    @Override
    public void onAdLoaded(int type) {
        ListenerHelper.dispatchLoaded(this, type);
    }

    @Override
    public void onUserEarnedReward(int type, RewardItem rewardItem) {
        ListenerHelper.dispatchReward(this, type, rewardItem);
    }
}
