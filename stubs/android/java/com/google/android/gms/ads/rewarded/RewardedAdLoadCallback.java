/* Stand-in for Google Mobile Ads: the rewarded load callback; no ads are served. */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

/**
 * Hears how RewardedAd.load ended.
 */
public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
