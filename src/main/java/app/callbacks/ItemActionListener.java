package app.callbacks;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Callbacks for ad events, each identified by the ad network's type (1 AdMob, 2 Facebook).
 */
public interface ItemActionListener {
    void onAdShown(int type);

    void onAdFailedToLoad(int type, int errorCode);

    void onAdLoaded(int type);

    void onAdClosed(int type);

    void onUserEarnedReward(int type, RewardItem rewardItem);
}
