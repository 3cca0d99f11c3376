/* Stand-in for Google Mobile Ads: the reward item; no ads are served. */
package com.google.android.gms.ads.rewarded;

/**
 * The reward handed to OnUserEarnedRewardListener. The app reads nothing from it; the coins
 * are granted by the app's server, not by the ad.
 */
public interface RewardItem {
}
