/*
 * Keeps one preloaded rewarded ad in a static field and shows it on request. loadRewardedAd starts
 * a load only when no load is in flight, no ad is held and the unit id is non-empty.
 * RewardedLoadCallback later stores the ad and clears loading.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.wrapper.TaggedWrapper;

public abstract class RewardedAdManager {
    public static RewardedAd rewardedAd;
    public static boolean loading;

    public static void loadRewardedAd(Context context, String adUnitId) {
        if (!loading && rewardedAd == null && adUnitId != null && !adUnitId.isEmpty()) {
            loading = true;
            AdRequest request = new AdRequest.Builder().build();
            RewardedAd.load(context, adUnitId, request, new RewardedLoadCallback());
        }
    }

    public static void showRewardedAd(Activity activity, String adUnitId, AdCallback callback) {
        // With no ad ready, a load is started and the caller hears at once that no ad is
        // available, so it must try again later.
        if (rewardedAd == null) {
            loadRewardedAd(activity, adUnitId);
            callback.onAdUnavailable();
            return;
        }

        rewardedAd.setFullScreenContentCallback(new RewardedContentCallback(activity, adUnitId, callback));
        rewardedAd.show(activity, new TaggedWrapper(callback, 21));
    }

}
