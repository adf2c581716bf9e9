// Stand-in for the Google Mobile Ads SDK's RewardItem: the reward a rewarded ad grants; it is the
// h0.a_2 that ItemActionListener.onItemBound passes on.
package com.google.android.gms.ads.rewarded;

public interface RewardItem extends com.google.android.gms.ads.h0.a_2 {
}
