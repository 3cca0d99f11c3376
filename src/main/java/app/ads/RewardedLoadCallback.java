/*
 * Ends a rewarded load: it stores the ad, or null on failure, and clears the loading flag so that
 * a later load may start.
 */
package app.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {

    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        RewardedAdManager.rewardedAd = null;
        RewardedAdManager.loading = false;
    }

    public final void onAdLoaded(RewardedAd rewardedAd) {
        RewardedAdManager.rewardedAd = rewardedAd;
        RewardedAdManager.loading = false;
    }
}
