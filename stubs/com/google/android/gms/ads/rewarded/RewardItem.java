// Stand-in for the Google Mobile Ads SDK's RewardItem: the reward a rewarded ad grants, which
// ItemActionListener.onUserEarnedReward passes on.
package com.google.android.gms.ads.rewarded;

/**
 * Has no getAmount or getType here, unlike the SDK's.
 */
public interface RewardItem {
}
