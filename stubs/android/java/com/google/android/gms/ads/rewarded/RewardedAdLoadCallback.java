/* Stand-in for Google Mobile Ads: the rewarded load callback; no ads are served. */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

/**
 * Hears how RewardedAd.load ended. onAdLoaded takes Object, as the app's override does; the
 * object is a RewardedAd.
 */
public class RewardedAdLoadCallback {
    public RewardedAdLoadCallback() {
    }

    public void onAdLoaded(Object ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
