/*
 * Full-screen callback set on a rewarded ad just before it is shown. On dismissal or a failed show
 * it clears the held ad and preloads the next one with the same unit id. Only a failed show tells
 * the caller the ad was unavailable.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class RewardedContentCallback extends FullScreenContentCallback {
    public final Activity activity;
    public final String adUnitId;
    public final AdCallback callback;

    public RewardedContentCallback(Activity activity, String adUnitId, AdCallback adCallback) {
        super();
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.callback = adCallback;
    }

    public final void onAdDismissedFullScreenContent() {
        // Clearing first is required, because loadRewardedAd does nothing while an ad is still
        // held.
        RewardedAdManager.rewardedAd = null;
        RewardedAdManager.loadRewardedAd(this.activity, this.adUnitId);
    }

    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        RewardedAdManager.rewardedAd = null;
        RewardedAdManager.loadRewardedAd(this.activity, this.adUnitId);
        this.callback.onAdUnavailable();
    }

    public final void onAdShowedFullScreenContent() {
    }
}
