// Stand-in for the Google Mobile Ads SDK's obfuscated h0.a_2, the reward type that
// ItemActionListener.onItemBound takes (RewardItem is one).
package com.google.android.gms.ads.h0;

public interface a_2 {
}
