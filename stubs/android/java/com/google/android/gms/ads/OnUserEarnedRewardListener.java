/* Stand-in for Google Mobile Ads: the reward listener; no ads are served. */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Hears the reward of a shown rewarded ad; the item is never null.
 */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
